package app.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the MDM agent's service (AIDL form). The agent app serves it; this app only
 * calls it through the proxy. Replies come back through the MdmMonitorListener passed along; the
 * int results say whether the agent took the request. Transaction codes follow the order below.
 */
public interface MdmMonitor extends IInterface {
    /** The agent's interfaces share one package: its listener's descriptor without "Listener". */
    String DESCRIPTOR = MdmMonitorListener.Stub.DESCRIPTOR.replaceFirst("Listener$", "");

    void setBlocking(boolean enabled, MdmMonitorListener listener) throws RemoteException;
    int resetState(MdmMonitorListener listener) throws RemoteException;
    int getStatus() throws RemoteException;
    int queryPolicy(String agentKey, MdmMonitorListener listener) throws RemoteException;
    int startMonitoring(MdmMonitorListener listener) throws RemoteException;
    void setDebug(boolean enabled, MdmMonitorListener listener) throws RemoteException;
    int addPolicy(String agentKey, String token, String appToken, int status, MdmMonitorListener listener) throws RemoteException;
    int setEnabled(String packageName, boolean enabled, MdmMonitorListener listener) throws RemoteException;
    int checkPermission(String server, String deviceCode, MdmMonitorListener listener) throws RemoteException;
    int configure(String deviceCode, String appToken, String publicKey, String base64Bytes, MdmMonitorListener listener) throws RemoteException;
    int requestScan(String packageName, MdmMonitorListener listener) throws RemoteException;
    int installWorkApp(String packageName, MdmMonitorListener listener) throws RemoteException;
    int updatePolicy(String deviceId, String token, String agentKey, MdmMonitorListener listener) throws RemoteException;
    int lockDevice(String deviceId, String token, MdmMonitorListener listener) throws RemoteException;
    int removeListener(MdmMonitorListener listener) throws RemoteException;
    int getAlerts(MdmMonitorListener listener) throws RemoteException;
    void stopMonitoring(MdmMonitorListener listener) throws RemoteException;
    void setLevel(String appToken, int value, MdmMonitorListener listener) throws RemoteException;
    void setAllowed(String packageName, boolean enabled, MdmMonitorListener listener) throws RemoteException;
    void setRestricted(String packageName, boolean enabled, MdmMonitorListener listener) throws RemoteException;
    void registerOfficeApp(String appName, String imgLink, String deviceId, String version, MdmMonitorListener listener) throws RemoteException;
    int reportEvent(String packageName, Map<String, Integer> policies, MdmMonitorListener listener) throws RemoteException;
    int getVersion() throws RemoteException;
    void addListener(MdmMonitorListener listener) throws RemoteException;
    void stopService(MdmMonitorListener listener) throws RemoteException;
    void checkPackages(List<String> packageNames, MdmMonitorListener listener) throws RemoteException;

    abstract class MdmMonitorStub extends Binder implements MdmMonitor {
        public MdmMonitorStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MdmMonitor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MdmMonitor) {
                return (MdmMonitor) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements MdmMonitor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Calls transaction FIRST_CALL_TRANSACTION + index with the arguments in order; the reply's int. */
            private int call(int index, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof MdmMonitorListener) data.writeStrongBinder(((MdmMonitorListener) arg).asBinder());
                        else if (arg instanceof Boolean) data.writeInt((Boolean) arg ? 1 : 0);
                        else if (arg instanceof Integer) data.writeInt((Integer) arg);
                        else if (arg instanceof Map) data.writeMap((Map<?, ?>) arg);
                        else if (arg instanceof List) data.writeStringList((List<String>) arg);
                        else data.writeString((String) arg);
                    }
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                    return reply.dataAvail() >= 4 ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public void setBlocking(boolean enabled, MdmMonitorListener l) throws RemoteException { call(0, enabled, l); }
            @Override public int resetState(MdmMonitorListener l) throws RemoteException { return call(1, l); }
            @Override public int getStatus() throws RemoteException { return call(2); }
            @Override public int queryPolicy(String agentKey, MdmMonitorListener l) throws RemoteException { return call(3, agentKey, l); }
            @Override public int startMonitoring(MdmMonitorListener l) throws RemoteException { return call(4, l); }
            @Override public void setDebug(boolean enabled, MdmMonitorListener l) throws RemoteException { call(5, enabled, l); }
            @Override public int addPolicy(String agentKey, String token, String appToken, int status, MdmMonitorListener l) throws RemoteException { return call(6, agentKey, token, appToken, status, l); }
            @Override public int setEnabled(String packageName, boolean enabled, MdmMonitorListener l) throws RemoteException { return call(7, packageName, enabled, l); }
            @Override public int checkPermission(String server, String deviceCode, MdmMonitorListener l) throws RemoteException { return call(8, server, deviceCode, l); }
            @Override public int configure(String deviceCode, String appToken, String publicKey, String base64Bytes, MdmMonitorListener l) throws RemoteException { return call(9, deviceCode, appToken, publicKey, base64Bytes, l); }
            @Override public int requestScan(String packageName, MdmMonitorListener l) throws RemoteException { return call(10, packageName, l); }
            @Override public int installWorkApp(String packageName, MdmMonitorListener l) throws RemoteException { return call(11, packageName, l); }
            @Override public int updatePolicy(String deviceId, String token, String agentKey, MdmMonitorListener l) throws RemoteException { return call(12, deviceId, token, agentKey, l); }
            @Override public int lockDevice(String deviceId, String token, MdmMonitorListener l) throws RemoteException { return call(13, deviceId, token, l); }
            @Override public int removeListener(MdmMonitorListener l) throws RemoteException { return call(14, l); }
            @Override public int getAlerts(MdmMonitorListener l) throws RemoteException { return call(15, l); }
            @Override public void stopMonitoring(MdmMonitorListener l) throws RemoteException { call(16, l); }
            @Override public void setLevel(String appToken, int value, MdmMonitorListener l) throws RemoteException { call(17, appToken, value, l); }
            @Override public void setAllowed(String packageName, boolean enabled, MdmMonitorListener l) throws RemoteException { call(18, packageName, enabled, l); }
            @Override public void setRestricted(String packageName, boolean enabled, MdmMonitorListener l) throws RemoteException { call(19, packageName, enabled, l); }
            @Override public void registerOfficeApp(String appName, String imgLink, String deviceId, String version, MdmMonitorListener l) throws RemoteException { call(20, appName, imgLink, deviceId, version, l); }
            @Override public int reportEvent(String packageName, Map<String, Integer> policies, MdmMonitorListener l) throws RemoteException { return call(21, packageName, policies, l); }
            @Override public int getVersion() throws RemoteException { return call(22); }
            @Override public void addListener(MdmMonitorListener l) throws RemoteException { call(23, l); }
            @Override public void stopService(MdmMonitorListener l) throws RemoteException { call(24, l); }
            @Override public void checkPackages(List<String> packageNames, MdmMonitorListener l) throws RemoteException { call(25, packageNames, l); }
        }
    }
}
