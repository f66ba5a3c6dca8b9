package app.apk.util;

import android.os.IBinder;

/** The signature service's binder, as SignatureClient talks to it. */
final class SignatureService {
    final IBinder remote;

    SignatureService(IBinder remote) {
        this.remote = remote;
    }
}
