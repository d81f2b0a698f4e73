/*
 * Hand-written Binder interface with a single call. A service holds a StateListener that is either
 * the client's Stub itself or a Proxy. The Proxy parcels the state and sends it as a one-way
 * transaction, and the client's Stub unpacks it in onTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Playback state changes over Binder, one-way from the service to a client. The state is
 * numbered as getPlaybackState answers it.
 */
public interface StateListener extends IInterface {

    void onPlaybackStateChanged(int state);

    abstract class Stub extends Binder implements StateListener {

        private static final String DESCRIPTOR = "IStateListener";
        private static final int TRANSACTION_onPlaybackStateChanged = FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** The listener itself when it lives in this process, else a Proxy to it. */
        public static StateListener asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof StateListener ? (StateListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to Binder's own handling; enforceInterface rejects a parcel whose
            // token is not DESCRIPTOR.
            if (code != TRANSACTION_onPlaybackStateChanged) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            onPlaybackStateChanged(data.readInt());
            return true;
        }

        public static class Proxy implements StateListener {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // FLAG_ONEWAY returns without waiting for the client, so a null reply parcel
                    // is enough.
                    remote.transact(TRANSACTION_onPlaybackStateChanged, data, null, FLAG_ONEWAY);
                } catch (Exception e) {
                    // A failed send is only printed and is never passed on to the caller.
                    e.printStackTrace();
                } finally {
                    // The obtained parcel goes back to the pool on every path.
                    data.recycle();
                }
            }
        }
    }
}
