package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程请求处理基类
 * Base Binder stub for handling incoming transactions; subclasses implement dispatchTransaction.
 */
public class BaseStub extends Binder implements IInterface {

    /**
     * @param interfaceDescriptor 服务接口描述符
     */
    public BaseStub(String interfaceDescriptor) {
        // Registers this object so that queryLocalInterface with the same descriptor returns it.
        attachInterface(this, interfaceDescriptor);
    }

    /**
     * 普通事务码先校验接口描述符；更大的事务码先交给 Binder 处理，未处理时再交给子类。
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes up to 0xffffff are interface calls and must carry the matching token.
        // enforceInterface throws when the token is wrong.
        if (code <= 0xffffff) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            // Higher codes, such as the framework's own system transactions, go to Binder first.
            // Only the ones it leaves unhandled reach the subclass.
            boolean flag = super.onTransact(code, data, reply, flags);
            if (flag) {
                return flag;
            }
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * 子类用于处理 onTransact 请求并返回结果。
     */
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        //子类处理
        return false;
    }

    /**
     * @return this binder stub
     */
    @Override
    public final IBinder asBinder() {
        return this;
    }
}
