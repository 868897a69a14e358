/*
 * Bundles the same six values the listener callback takes into one object with public, mutable
 * fields.
 */
package tortenia.com.GPCamLib;

public class MsgObj
    {
        public MsgObj(int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32DataSize, byte[] pbyData)
        {
            this.i32CMDIndex = i32CMDIndex;
            this.i32Type = i32Type;
            this.i32Mode = i32Mode;
            this.i32CMDID = i32CMDID;
            this.i32DataSize = i32DataSize;
            // Stores the caller's array reference, not a copy, so later changes to that array show
            // through here.
            this.pbyData = pbyData;
        }
        public int i32CMDIndex = 0;
        public int i32Type = 0;
        public int i32Mode = 0;
        public int i32CMDID = 0;
        public int i32DataSize = 0;
        public byte[] pbyData = null;

    }
