package app.mdm.aidl;

public interface MdmMonitorListener extends android.os.IInterface {
	public static abstract class Stub extends android.os.Binder implements MdmMonitorListener {
		public static final java.lang.String DESCRIPTOR = "com.raonsecure.touchen_mguard_4_0.remote.aidl.IMdmMonitorListener";
		public static final int TRANSACTION_NOTIFY = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an MdmMonitorListener interface,
		 * generating a proxy if needed.
		 */
		public static MdmMonitorListener asInterface(android.os.IBinder binder) {
			if ((binder == null)) {
				return null;
			}
			android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof MdmMonitorListener))) {
				return ((MdmMonitorListener) iin);
			}
			return new MdmMonitorListener.Stub.Proxy(binder);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_NOTIFY: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					java.lang.String _arg1 = data.readString();
					this.notifyEvent(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		public static class Proxy implements MdmMonitorListener {
			public android.os.IBinder mRemote;

			public Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void notifyEvent(int eventType, java.lang.String payload) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventType);
					_data.writeString(payload);
					boolean _status = mRemote.transact(Stub.TRANSACTION_NOTIFY, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						sDefaultImpl.notifyEvent(eventType, payload);
						return;
					}
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public static MdmMonitorListener sDefaultImpl;
		}

		public static boolean setDefaultImpl(MdmMonitorListener impl) {
			if (Stub.Proxy.sDefaultImpl == null && impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		/**
		 * @return The implementation used when the remote transaction is not handled
		 */
		public static MdmMonitorListener getDefaultImpl() {
			return Stub.Proxy.sDefaultImpl;
		}
	}

	public void notifyEvent(int eventType, java.lang.String payload) throws android.os.RemoteException;

	/**
	 * No-op implementation.
	 */
	static class DefaultImpl implements MdmMonitorListener {
		@Override
		public void notifyEvent(int eventType, java.lang.String payload) throws android.os.RemoteException {
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}

}
