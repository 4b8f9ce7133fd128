package com.raltetix.android.plugin.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder callback through which the assistant plugin reports to the app (AIDL form, one-way). */
public interface RsAssistantCallback extends IInterface {
    String DESCRIPTOR = "com.raltetix.android.plugin.common.RsAssistantCallback";
    int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_onChangedAvailable = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_onKeyError = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_onUnbind = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_onCheckUpdateResult = IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_onAppUpdateResult = IBinder.FIRST_CALL_TRANSACTION + 5;

    void onError(AssistantError error) throws RemoteException;

    void onChangedAvailable(boolean available) throws RemoteException;

    void onKeyError(AssistantError error) throws RemoteException;

    void onUnbind() throws RemoteException;

    void onCheckUpdateResult(int state, int current, int latest) throws RemoteException;

    void onAppUpdateResult(int result) throws RemoteException;

    abstract class Stub extends Binder implements RsAssistantCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RsAssistantCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RsAssistantCallback) {
                return (RsAssistantCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(AssistantError.CREATOR.createFromParcel(data));
                    return true;
                case TRANSACTION_onChangedAvailable:
                    data.enforceInterface(DESCRIPTOR);
                    onChangedAvailable(data.readInt() != 0);
                    return true;
                case TRANSACTION_onKeyError:
                    data.enforceInterface(DESCRIPTOR);
                    onKeyError(AssistantError.CREATOR.createFromParcel(data));
                    return true;
                case TRANSACTION_onUnbind:
                    data.enforceInterface(DESCRIPTOR);
                    onUnbind();
                    return true;
                case TRANSACTION_onCheckUpdateResult:
                    data.enforceInterface(DESCRIPTOR);
                    onCheckUpdateResult(data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onAppUpdateResult:
                    data.enforceInterface(DESCRIPTOR);
                    onAppUpdateResult(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements RsAssistantCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(AssistantError error) throws RemoteException {
                Parcel data = start();
                error.writeToParcel(data, 0);
                send(TRANSACTION_onError, data);
            }

            @Override
            public void onChangedAvailable(boolean available) throws RemoteException {
                Parcel data = start();
                data.writeInt(available ? 1 : 0);
                send(TRANSACTION_onChangedAvailable, data);
            }

            @Override
            public void onKeyError(AssistantError error) throws RemoteException {
                Parcel data = start();
                error.writeToParcel(data, 0);
                send(TRANSACTION_onKeyError, data);
            }

            @Override
            public void onUnbind() throws RemoteException {
                send(TRANSACTION_onUnbind, start());
            }

            @Override
            public void onCheckUpdateResult(int state, int current, int latest) throws RemoteException {
                Parcel data = start();
                data.writeInt(state);
                data.writeInt(current);
                data.writeInt(latest);
                send(TRANSACTION_onCheckUpdateResult, data);
            }

            @Override
            public void onAppUpdateResult(int result) throws RemoteException {
                Parcel data = start();
                data.writeInt(result);
                send(TRANSACTION_onAppUpdateResult, data);
            }
        }
    }
}
