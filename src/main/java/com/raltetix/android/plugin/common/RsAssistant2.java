package com.raltetix.android.plugin.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the assistant plugin's service (AIDL form). */
public interface RsAssistant2 extends IInterface {
    String DESCRIPTOR = "com.raltetix.android.plugin.common.RsAssistant2";
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_startMonitoring = IBinder.FIRST_CALL_TRANSACTION + 1;

    void registerCallback(RsAssistantCallback callback) throws RemoteException;

    void startMonitoring() throws RemoteException;

    abstract class Stub extends Binder implements RsAssistant2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RsAssistant2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RsAssistant2) {
                return (RsAssistant2) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_registerCallback || code == TRANSACTION_startMonitoring) {
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_registerCallback) {
                    registerCallback(RsAssistantCallback.Stub.asInterface(data.readStrongBinder()));
                } else {
                    startMonitoring();
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements RsAssistant2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(RsAssistantCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, callback);
            }

            @Override
            public void startMonitoring() throws RemoteException {
                call(TRANSACTION_startMonitoring, null);
            }

            private void call(int code, RsAssistantCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_registerCallback) {
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
