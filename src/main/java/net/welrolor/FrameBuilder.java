/*
 * Collects the Packets of one frame and rebuilds the frame's bytes. The first packet fixes
 * frameNum and frameLen, and packets for another frame are refused. Accepted packets add to
 * receivedBytes, which getPercent uses, and any last packet sets complete. assemble copies each
 * packet's payload to its offset in a buffer of frameLen bytes.
 */
package net.welrolor;

import java.util.ArrayList;

public class FrameBuilder {
    public static final String TAG = "FrameBuilder";
    public int frameNum;
    public int frameLen;
    public ArrayList<Packet> packets;
    public int receivedBytes;
    public boolean complete;

    public FrameBuilder(Packet packet) {
        addPacket(packet);
    }

    public boolean addPacket(Packet packet) {
        // Runs for the first packet, the one passed to the constructor, so the list and frame
        // fields are never unset afterwards.
        if (packets == null) {
            packets = new ArrayList<>();
            frameNum = packet.frameNum;
            frameLen = packet.frameLen;
        }
        // Refused packets are neither stored nor counted.
        if (this.frameNum != packet.frameNum) {
            return false;
        }
        // A repeated packet is stored and counted again.
        this.receivedBytes += packet.length;
        packets.add(packet);
        // Completion is set once the final packet arrives and stays set, so an out-of-order final
        // packet marks the frame complete even if earlier ones are missing.
        this.complete = this.complete || packet.isLastPacket();
        return true;
    }

    public byte[] assemble() {
        // Ranges that no packet covers stay zero; a later packet overwrites any overlap with an
        // earlier one.
        byte[] frameData = new byte[frameLen];
        for (Packet p : packets) {
            // Skips any packet whose payload runs past its array after the 36-byte header or past
            // frameLen. The checks use subtraction, so offset plus length cannot overflow.
            if (p.offset < 0 || p.length < 0
                    || p.length > p.data.length - Packet.DATA_CONTENT_INDEX
                    || p.offset > frameLen - p.length) {
                continue;
            }
            // 36 is DATA_CONTENT_INDEX, where the payload starts.
            System.arraycopy(p.data, 36, frameData, p.offset, p.length);
        }
        return frameData;
    }

    public int getPercent() {
        if (frameLen == 0 || receivedBytes == 0) {
            return 0;
        }
        // Integer percent: frameLen 3000 and receivedBytes 1200 give 120000 / 3000 = 40.
        return (receivedBytes * 100) / frameLen;
    }

    public int getFrameNum() {
        return frameNum;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FrameBuilder").append("{");
        sb.append("frameNum").append("=").append(frameNum).append(", ");
        sb.append("frameLen").append("=").append(frameLen).append(", ");
        sb.append("list.size").append("=").append(packets.size()).append(", ");
        sb.append("percent").append("=").append(getPercent());
        sb.append("}");
        return sb.toString();
    }
}
