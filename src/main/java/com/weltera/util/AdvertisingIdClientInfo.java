/*
 * Gets the advertising id in one blocking round trip. It checks that Play services is installed,
 * binds its advertising-id service, and waits up to five seconds for the binder on a one-slot
 * queue that the connection callback fills. It then sends one raw transaction and reads the id
 * from the reply. Every path after a successful bind unbinds in the finally block.
 */
package com.weltera.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the advertising id from Google Play services' advertising-id service, through its binder,
 * without the Play services library.
 */
public final class AdvertisingIdClientInfo {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TIMEOUT_SECONDS = 5;

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    /**
     * Blocks until the service answers, so it throws on the main thread, where the answer could
     * never arrive; it throws too where Play services is missing, won't bind or doesn't answer.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            // Only the lookup's exception matters here; it becomes an IOException, so callers see
            // one checked type for a missing package.
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services is not installed");
        }

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services advertising id service can't be bound");
        }
        try {
            // poll returns null after five seconds with no connection, and that becomes a
            // TimeoutException rather than a hang.
            IBinder binder = connection.binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new TimeoutException("Google Play services advertising id service gave no answer");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The request carries only the interface token that an AIDL stub checks;
                // FIRST_CALL_TRANSACTION selects the interface's first method.
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply; otherwise
                // the next value is read as the id string.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                // Parcels come from a pool, so both go back in every case, a thrown remote
                // exception included.
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity 1 together with offer means a repeated onServiceConnected neither blocks the
         * main thread nor queues a second binder.
         */
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binders.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
