/*
 * Declares one callback method that receives five integers and a byte array.
 */
package tortenia.com.GPCamLib;

public interface GoPlusMsgListener {
	abstract public void GPCamStatusCallBack(int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32DataSize, byte[] pbyData);
}
