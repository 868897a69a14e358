/*
 * Reads GPS text records stored at the end of a file ending in a "RACE" tag and writes the valid
 * ones, newline-terminated, to an output file. Records are 256 bytes: a 4-byte index read with
 * VideoUtils.readIntLE, then 252 bytes of text. The group count sits in the 4 bytes 260 from the
 * end. The local path seeks back count*256 + 4 bytes and reads the records. The remote path
 * downloads that range in one request and parses it in memory. Both use the instance's shared
 * buffers and the count field, which each entry point resets.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util.FileLogger;
import app.io.IoUtils;

import app.download.HttpRangeDownloader;

import app.util.VideoUtils;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class XbhtSocGpsParser implements IGpsParser {

	private static String TAG = "XbhtSocGpsParser";
	private static final int BLOCK_BUFFER_SIZE = 256;
	private byte[] size4ByteBuffer = new byte[4];
	private byte[] dataBlockBuffer = new byte[BLOCK_BUFFER_SIZE - 4];
	
	int count = 0;
	int errCount = 0;
	
	/**
	 * Returns -1 when fewer than 4 bytes could be read, for example at end of file.
	 */
	private long getInt(RandomAccessFile in, byte[] intBuffer) throws IOException{
		long dataSize;
		int readLen = in.read(intBuffer);
		if (readLen == intBuffer.length){
			dataSize = VideoUtils.readIntLE(intBuffer, 0);
		}else{
			dataSize = -1;
		}
		return dataSize;
	}
	
	/**
	 * Each step reads the 4-byte index, which is only logged, then 252 bytes of text. The loop
	 * ends on a short read or when dataRemain, reduced by 252 per record, is used up.
	 */
	private void phraseFileData(RandomAccessFile reader, FileWriter writer, long dataRemain) throws IOException {
		String line = null;
		long id = 0;
		while(dataRemain > 0){
			int dataReadLen = 0;
			id = getInt(reader, size4ByteBuffer);
			FileLogger.verbose(TAG, "index:" + id);
			dataReadLen = reader.read(dataBlockBuffer);
			if (dataReadLen == dataBlockBuffer.length){
				dataRemain -= dataReadLen;
				line = new String(dataBlockBuffer, 0, GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0));
				
				if (ParserUtils.isGpsLineValid(line)){
					FileLogger.verbose(TAG, "data:" + line);
					writer.write(line);
					writer.write("\n");
					count ++;
				}
			}else{
				break;
			}
		}
	}

	/**
	 * Walks the downloaded range in 256-byte steps, skipping each 4-byte index and taking the text
	 * up to the end findStringEndPos finds.
	 */
	private void phraseHttpFileDataBytes(byte data[], FileWriter writer) throws IOException {
		int pos = 0;
		while (pos < data.length){
			pos += 4;
			String line = new String(data, pos, GpsDataPhraseHandler.findStringEndPos(data, pos) - pos);
			pos += BLOCK_BUFFER_SIZE - 4;
			if (ParserUtils.isGpsLineValid(line)){
				FileLogger.verbose(TAG, "data:" + line);
				writer.write(line);
				writer.write("\n");
				count ++;
			}
		}	
	}
	
	@Override
	public boolean phaserHttpFile(HttpRangeDownloader httpDownloader, byte[] bytes, int fileSize, String filePathInSDCard, String outputGPSFilePath){
		boolean bRet = true;
		count = 0;
		byte dataHeadBuffer[];
		String flag;
		// bytes must be non-null with at least 8 bytes, since bytes 4 to 8 are read without a
		// length check and must spell "RACE".
		flag = new String(bytes, 4, 4);
		if(flag.equals("RACE")){	// RACE标识.
			// 读取数据组数
			dataHeadBuffer = httpDownloader.downloadRange(filePathInSDCard, true, fileSize - 256 - 4, 4);
			if (dataHeadBuffer == null || dataHeadBuffer.length != 4){
				FileLogger.verbose(TAG, "first block index get failed.");
				return false;
			}
			long groupCount = VideoUtils.readIntLE(dataHeadBuffer, 0);
			
			// The count times 256 plus the 4-byte tag. For 10 groups, 2564 bytes are fetched
			// starting 2564 bytes before the end.
			long gpsTailBlockSize = groupCount * BLOCK_BUFFER_SIZE + 4 /*flag*/;
			// 数据组数上限为5000.
			if (groupCount > 0 && groupCount < 5000){
				dataHeadBuffer = httpDownloader.downloadRange(filePathInSDCard, true, fileSize - gpsTailBlockSize, (int)gpsTailBlockSize);
				if (dataHeadBuffer != null && dataHeadBuffer.length == gpsTailBlockSize){
					FileLogger.verbose(TAG, "get gps all block data success.");
					FileWriter writer = null;
					try{
						writer = new FileWriter(outputGPSFilePath);
						phraseHttpFileDataBytes(dataHeadBuffer, writer);
						
					}catch(Exception ex){
						FileLogger.errorException(ex.getMessage(), ex);
					}finally{
						IoUtils.closeAll(writer);
					}
					
				}
			}else{
				FileLogger.verbose(TAG, "gps size invalid:" + gpsTailBlockSize);
			}
		}else{
			FileLogger.verbose(TAG, "no support XbhtSocGps");
			return false;
		}
		
		FileLogger.verbose(TAG, "total valid gps line count:" + count);
		if (count < 1){	// 至少获取到1个gps数据才认为成功.
			bRet = false;
		}
		return bRet;
	}
	
	@Override
	public boolean phaserLocalFile(String filePathInSDCard, String outputGPSFilePath, int entry) {
		count = 0;
		errCount = 0;
		long tmBeginMS = System.currentTimeMillis();
		// open file which search the gps data range.
		RandomAccessFile reader = null;
		FileWriter writer = null;
		try{
			reader =
			   new RandomAccessFile(filePathInSDCard, "r");

			if (reader.length() > 8){
				// check car dv tail info.
				reader.seek(reader.length() - 4);
				// The tail tag is the last 4 bytes. Files without it return false without creating
				// the output file.
				String tailTag = GpsDataPhraseHandler.getString(reader, size4ByteBuffer);
				if (tailTag.equals("RACE")){
					// 找到了gps尾头部信息.
					reader.seek(reader.length() - 4 - 256);
					// The same 4 bytes, 260 from the end, that the remote path reads as the group
					// count.
					long dataGroupCount = getInt(reader, size4ByteBuffer);
					reader.seek(reader.length() - 4 - dataGroupCount * 256);
					writer = new FileWriter(outputGPSFilePath);
					// Unlike the Vii parser, success here is judged by the count check below, so a
					// file with no valid lines returns false.
					phraseFileData(reader, writer, dataGroupCount * 256);
				}else{
					return false;
				}
			}else{
				return false;
			}
		}catch(Exception ex){
			FileLogger.errorException(ex.getMessage(), ex);
		}
		finally{
			IoUtils.closeQuietly(reader);
			IoUtils.closeAll(writer);
		}
		FileLogger.verbose(TAG, "cost:" + (System.currentTimeMillis() - tmBeginMS) + ",count:" + count);
		return count >= 1; // 至少获取到1个gps数据,则认为成功
	}

	@Override
	public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack deviceTracker) {
		return TrackAssociator.associateEDogTrack(this, remoteVideo, deviceTracker);
	}

	@Override
	public boolean phraseHttpTxt(Device device, VTrack tracker) {
		return false;
	}
}
