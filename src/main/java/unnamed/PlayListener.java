/*
 * Hand-written Binder interface for PlayerCallback. The service calls a Proxy, which writes the
 * interface token and the arguments to a Parcel and sends transaction FIRST_CALL_TRANSACTION plus
 * the event number. The client's Stub checks the token, reads the arguments back in the same order
 * and calls its own method. For example, onPlayerStart goes out as offset 5 and lands in case 5,
 * so Proxy's numbers and Stub's switch must stay in step.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Player events over Binder, one-way from the service to a client. Stub receives them, Proxy
 * sends them to a Stub in another process.
 */
public interface PlayListener extends IInterface, PlayerCallback {

    /** One event, handed to each callback in turn. */
    interface Event {
        /**
         * Lets the broadcast and dispatch loops take one lambda or method reference for each
         * event.
         */
        void send(PlayerCallback callback);
    }

    abstract class Stub extends Binder implements PlayListener {

        private static final String DESCRIPTOR = "IPlayListener";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The listener itself when it lives in this process, else a Proxy to it. */
        public static PlayListener asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Within the same process the Stub is used directly and no Parcel is involved.
            return local instanceof PlayListener ? (PlayListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes run in the order of PlayerCallback's methods; Binder answers the others.
            int event = code - FIRST_CALL_TRANSACTION;
            // Codes outside 0 to 6, such as Binder's own interface queries, go to the default
            // handling.
            if (event < 0 || event > 6) return super.onTransact(code, data, reply, flags);
            // Throws when the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            switch (event) {
                case 0: onAsyncLoading(data.readInt() != 0); break;
                // The leading int says whether a SongItem follows, so a null song survives the
                // trip.
                case 1: onMusicSwitch(data.readInt() != 0 ? SongItem.CREATOR.createFromParcel(data) : null); break;
                case 2: onError(data.readString()); break;
                case 3: onPlayCompletion(); break;
                case 4: onPlayerPause(); break;
                case 5: onPlayerStart(); break;
                // Only offset 6 reaches default, since the range check has already passed.
                default: onPlayerStop(); break;
            }
            return true;
        }

        public static class Proxy implements PlayListener {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends one way: the service does not wait for the client. */
            private void send(int code, Parcel data) {
                try {
                    remote.transact(FIRST_CALL_TRANSACTION + code, data, null, FLAG_ONEWAY);
                } catch (Exception e) {
                    // A dead or failing client is only logged, so one listener cannot break the
                    // service's broadcast loop.
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so each obtained Parcel is recycled exactly once.
                    data.recycle();
                }
            }

            @Override
            public void onAsyncLoading(boolean start) {
                Parcel data = obtain();
                data.writeInt(start ? 1 : 0);
                send(0, data);
            }

            @Override
            public void onMusicSwitch(SongItem songItem) {
                Parcel data = obtain();
                if (songItem != null) {
                    // Writes 1 and then the song, matching the read in onTransact case 1.
                    data.writeInt(1);
                    songItem.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                send(1, data);
            }

            @Override
            public void onError(String message) {
                Parcel data = obtain();
                data.writeString(message);
                send(2, data);
            }

            @Override
            public void onPlayCompletion() {
                send(3, obtain());
            }

            @Override
            public void onPlayerPause() {
                send(4, obtain());
            }

            @Override
            public void onPlayerStart() {
                send(5, obtain());
            }

            @Override
            public void onPlayerStop() {
                send(6, obtain());
            }
        }
    }
}
