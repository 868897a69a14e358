package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wraps a raw IBinder with a known interface descriptor.
 */
public class BaseProxy implements IInterface {

    public final IBinder mRemote;
    public final String mInterface;

    /**
     * @param obj IBinder remote object
     * @param iface 服务接口描述符
     */
    public BaseProxy(IBinder obj, String iface) {
        this.mRemote = obj;
        this.mInterface = iface;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    /**
     * 调用远程对象；请求数据包在调用后回收。
     *
     * @param code 事务码
     * @param _data 请求数据包
     * @return 应答数据包
     * @throws RemoteException 远程调用失败
     */
    public final Parcel transactForReply(int code, Parcel _data) throws RemoteException {
        // The reply goes back to the caller on success, and the caller must recycle it. It is
        // recycled here only when a runtime exception escapes, including one rethrown by
        // readException.
        Parcel _reply = Parcel.obtain();
        try {
            mRemote.transact(code, _data, _reply, 0);
            _reply.readException();
            return _reply;
        } catch (RuntimeException rex) {
            _reply.recycle();
            throw rex;
        } finally {
            // The request is recycled on every path, so callers must not touch _data after this
            // call.
            _data.recycle();
        }
    }

    /**
     * 新建请求数据包
     *
     * @return 请求数据包
     */
    public final Parcel obtainData() {
        Parcel _data = Parcel.obtain();
        // The receiving stub checks this token before it reads any arguments, so it must be
        // written first.
        _data.writeInterfaceToken(mInterface);
        return _data;
    }

    /**
     * Calls the remote object when no reply is read; the reply is recycled once its exception
     * header is checked.
     */
    public final void transact(int code, Parcel _data) throws RemoteException {
        transactForReply(code, _data).recycle();
    }
}
