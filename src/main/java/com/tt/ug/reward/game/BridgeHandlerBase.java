/*
 * Grants a bridge call only when a runtime permission is held, then routes three dispatch codes to
 * the abstract write, read and remove methods that subclasses supply, sending any other code to
 * the superclass method. The permission name and the context it is checked against both come from
 * calls into ms.bd.c. A denied or failed check makes the method return null without dispatching.
 * The closeStream helpers let subclasses close streams without handling IOException.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BridgeHandlerBase extends ms.bd.c.b.a {

    /**
     * Passes error on as the tag argument of each hook and returns the hook's Object[] unchanged.
     * Example: dispatchType 196610 with args {"k", "x"} calls read(error, "k", "x"); 196609
     * expects a byte[] before the two strings.
     */
    @Override
    public Object a(int dispatchType, int appId, long requestId, String error,
                             Object args) throws Throwable {
        String[] permission = {(String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
                16777217, 0, 0L, "", new byte[]{}),
                String.class, "com.byted.rewards")};

        // 仅在所需权限均已授予时才分发调用
        boolean allow = false;
        // Any exception while getting the context or checking the permission, a null context
        // included, is swallowed and leaves allow false.
        try {
            Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ms.bd.c.a.a().b(), "com.byted.rewards"), Context.class, "com.byted.rewards");
            // The array holds one entry, so the loop runs once: a denied permission breaks out
            // with allow false, a granted one at index 0 sets allow.
            for (int j = 0; j < 1; j++) {
                if (ctx.checkPermission(permission[j], Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                if (j == 0) {
                    allow = true;
                    break;
                }
            }
        } catch (Throwable throwable) {
        }

        if (!allow) {
            return null;
        }
        switch(dispatchType) {
            case 196609: {
                // args must be an Object[] of the expected length and types; another shape makes
                // the plain casts or the indexing throw out of this method.
                Object[] params = (Object[]) args;
                return this.write(error, (byte[]) params[0], (String) ZeusTransformUtils.preCheckCast(params[1], String.class, "com.byted.rewards") ,
                        (String) ZeusTransformUtils.preCheckCast(params[2], String.class, "com.byted.rewards"));
            }
            case 196610: {
                Object[] params = (Object[]) args;
                return this.read(error, (String) ZeusTransformUtils.preCheckCast(params[0], String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(params[1], String.class, "com.byted.rewards"));
            }
            case 196611: {
                Object[] params = (Object[]) args;
                return this.remove(error, (String) ZeusTransformUtils.preCheckCast(params[0], String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(params[1], String.class, "com.byted.rewards"));
            }
            default: {
                return super.a(dispatchType, appId, requestId, error, args);
            }
        }
    }

    /**
     * A null stream is skipped, and an IOException from close is caught here instead of reaching
     * the caller.
     */
    public void closeStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            String s = (String)ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }

    }

    public void closeStream(OutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            String s = (String)ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }

    }

    /**
     * Each hook receives the call's error string as tag plus the unpacked arguments.
     */
    public abstract Object[] read(String tag, String key, String extra);

    public abstract Object[] write(String tag, byte[] data, String key, String extra);

    public abstract Object[] remove(String tag, String key, String extra);
}
