/*
 * Handler that forwards each message to a MessageListener reached only through a WeakReference.
 * Once the listener is garbage-collected, messages are dropped without error, so callers must keep
 * their own strong reference to it.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

// 持有一个外部的弱引用 listener
public class WeakHandler extends Handler {
    public interface MessageListener {
        void onMessage(Message msg);
    }
    WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        // Binds to the calling thread's Looper, falling back to the main Looper on a thread that
        // has none.
        this(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(),
                (MessageListener) ZeusTransformUtils.wrapperContextForParams(listener, MessageListener.class, "com.byted.rewards"));
    }

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>((MessageListener) ZeusTransformUtils.wrapperContextForParams(listener, MessageListener.class, "com.byted.rewards"));
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = (MessageListener) ZeusTransformUtils.preCheckCast(listenerRef.get(), MessageListener.class, "com.byted.rewards");
        // A collected listener or a null message simply ends handling.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}
