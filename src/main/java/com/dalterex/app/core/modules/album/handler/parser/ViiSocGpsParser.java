/*
 * Pulls GPS text lines out of a block stored at the end of a file and writes each valid line,
 * newline-terminated, to an output file. The local path reads the file's trailer backwards with
 * RandomAccessFile. The remote path takes the 8-byte trailer from the caller, downloads the whole
 * block with one range request and parses it in memory. Both paths check the same header (block
 * size, a "skip" marker, then a format field at offset 8) and hand off to the FH, "****"
 * coordinate-converting or default record parser. All parsers share the instance's buffers and the
 * count field, which each entry point resets first.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util.FileLogger;
import app.io.IoUtils;

import app.download.HttpRangeDownloader;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import app.util2.TextUtils2;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class ViiSocGpsParser implements IGpsParser {

	private static String TAG = "ViiSocGpsParser";
	private static final int BLOCK_BUFFER_SIZE = 128;
	/**
	 * Scratch buffer for the 4-byte size, flag and marker fields on the local path, and the 4-byte
	 * size prefix skipped before each default or XGC record.
	 */
	private byte[] size4ByteBuffer = new byte[4];
	/**
	 * Read whole as the format field after the 4-byte size and 4-byte "skip" marker, so the header
	 * ends at byte 28, the same offset the remote path starts records from.
	 */
	private byte[] dataHeadBuffer = new byte[5*4];	// 20bytes
	private byte[] dataBlockBuffer = new byte[BLOCK_BUFFER_SIZE];
	
	/**
	 * Incremented by every parser for each line written; the entry points read it to decide
	 * success, so concurrent calls on one instance would mix their totals.
	 */
	int count = 0;
	int errCount = 0;
	
	/**
	 * A string starting "00", such as "00xx...", comes back as "20xx..."; other strings are
	 * returned as given. A null input throws inside the try, is logged, and null is returned.
	 */
	private String handleYearIsZero(String data){
		String retStr = data;
		try{
			if (data.startsWith("00")){
				// 有的数据一开始的年份是00, 它表示2000年, 统一转下格式.
				retStr = "20" + data.substring(2);
			}
		}catch(Exception ex){
			FileLogger.errorException(TAG, ex);
		}
		return retStr;
	}
	
	/**
	 * Default in-memory layout: repeated 132-byte records, a 4-byte size followed by 128 bytes of
	 * text that findStringEndPos cuts short. The loop runs only while a full record fits. For a
	 * 424-byte block starting at 28, records begin at 28, 160 and 292, and 424 stops the loop.
	 */
	private void phraseBytesDataBlock(byte data[], int offset, FileWriter writer) throws IOException {
		int pos = offset;
		// 判定下能否包含一个size+GPS信息.
		while (pos <= data.length - 4 - BLOCK_BUFFER_SIZE){
			TextUtils2.readInt32(data, pos);
			String subString = new String(data, pos + 4, GpsDataPhraseHandler.findStringEndPos(data, pos + 4) - (pos + 4));
			FileLogger.verbose(TAG, "get gps line:" + subString);
			if (ParserUtils.isGpsLineValid(subString)){
				writer.write(subString);
				writer.write("\n");
				count ++;
			}
			// The stride is always the fixed 4 + 128 bytes, whatever size value the record holds.
			pos +=  4 + BLOCK_BUFFER_SIZE;
		}
	}

	private void phraseFHBytesDataBlock(byte data[], int offset, FileWriter writer) throws IOException {
		int pos = offset;
		// The 64 skipped bytes come on top of the caller's offset, so FH records start at byte 92
		// of the block.
		pos += 64;	// FH, 块的开头头部总大小是64个字节.
		// 判定下能否包含一个size+GPS信息.
		while (pos <= data.length - 4 - (BLOCK_BUFFER_SIZE + 4)){
			// FH records have no size prefix, so the text starts at the record boundary. Each
			// record is 132 bytes, and the loop requires 136 bytes to remain.
			String subString = new String(data, pos, GpsDataPhraseHandler.findStringEndPos(data, pos) - pos);
			FileLogger.verbose(TAG, "fh get gps line:" + subString);
			if (ParserUtils.isGpsLineValid(subString)){
				writer.write(subString);
				writer.write("\n");
				count ++;
			}
			pos +=  BLOCK_BUFFER_SIZE + 4;
		}
	}

	/**
	 * Local-file twin of phraseFHBytesDataBlock. The caller leaves the reader just past the
	 * 28-byte header, so skipping 64 lands on the first 132-byte record. A short read ends the
	 * loop, as does dataRemain dropping to zero or below.
	 */
	private void phraseFHFileData(RandomAccessFile reader, FileWriter writer, long dataRemain) throws IOException {
		String line;
		
		// skip the first 64 bytes
		reader.skipBytes(64);
		// FH records are 132 bytes, so they are read into a buffer of their own; the 128-byte
		// field stays for the other formats.
		byte[] dataBlockBuffer = new byte[132];
		while(dataRemain > 0){
			int dataReadLen = 0;
			// A read that returns fewer than 132 bytes, or -1 at end of file, ends parsing, so a
			// partial last record is dropped.
			dataReadLen = reader.read(dataBlockBuffer);
			if (dataReadLen == dataBlockBuffer.length){
				dataRemain -= dataReadLen;
				line = new String(dataBlockBuffer, 0, GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0));
				if (ParserUtils.isGpsLineValid(line)){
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
	 * Same 132-byte record loop as phraseFHFileData, but with no leading skip. The caller has
	 * already positioned the reader past the tag and its 13 extra bytes. Every valid line is also
	 * logged.
	 */
	private void phraseFHICatchFileData(RandomAccessFile reader, FileWriter writer, long dataRemain) throws IOException {
		String line;
		
		byte[] dataBlockBuffer = new byte[132];
		while(dataRemain > 0){
			int dataReadLen = 0;
			dataReadLen = reader.read(dataBlockBuffer);
			if (dataReadLen == dataBlockBuffer.length){
				dataRemain -= dataReadLen;
				line = new String(dataBlockBuffer, 0, GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0));
				if (ParserUtils.isGpsLineValid(line)){
					writer.write(line);
					writer.write("\n");
					FileLogger.verbose(TAG, line);
					count ++;
				}
			}else{
				break;
			}
		}
	}
	
	/**
	 * Default local layout: each step reads the 4-byte size into size4ByteBuffer, then the
	 * 128-byte text into dataBlockBuffer. dataRemain is reduced by the text bytes read.
	 */
	private void phraseFileData(RandomAccessFile reader, FileWriter writer, long dataRemain) throws IOException {
		String line;
		while(dataRemain > 0){
			int dataReadLen = 0;
			dataReadLen = reader.read(size4ByteBuffer); // One GPS Data length.
			dataReadLen = reader.read(dataBlockBuffer);
			if (dataReadLen == dataBlockBuffer.length){
				dataRemain -= dataReadLen;
				line = new String(dataBlockBuffer, 0, GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0));
				// The year fix runs before validation, so lines starting "00" are checked and
				// written in their "20" form.
				line = handleYearIsZero(line);
				if (ParserUtils.isGpsLineValid(line)){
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
	 * Lines that fail validation are dropped and not counted. Fields 2 and 3 must each hold a
	 * 2-character prefix followed by a number.
	 */
	private void handleXGCDataAndWriteFile(FileWriter writer, String line) throws IOException {
		if(ParserUtils.isGpsLineValid(line)){
			String[] data = line.split("\\s+");
			// 前两个字符之后为数值部分.
			double x = Double.parseDouble(data[2].substring(2));
			double y = Double.parseDouble(data[3].substring(2));

			// The int cast truncates toward zero to a multiple of ten. For x=123.4 and y=45.6,
			// a=120 and b=40, giving newX ≈ 126.460545 and newY ≈ 43.922473.
			double a = ((int)(x / 10)) * 10;
			double b = ((int)(y / 10)) * 10;

			// Each coordinate keeps its own tens and takes the other coordinate's remainder divided by 0.8668.
			double newX = ((y - b) / 0.86680001020431519) + a;
			double newY = b + ((x - a) / 0.86680001020431519);
			// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, and
			// the values are printed with six decimals.
			data[2] = data[2].substring(0, 2) + String.format(Locale.ENGLISH, "%.6f", newX);
			data[3] = data[3].substring(0, 2) + String.format(Locale.ENGLISH, "%.6f", newY);

			// The fields are rejoined with single spaces, so any run of whitespace in the input
			// line becomes one space.
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < data.length; i++){
				sb.append(data[i]);
				if(i < data.length - 1){
					sb.append(" ");
				}
			}
			writer.write(sb.toString());
			writer.write("\n");
			count ++;
		}
	}
	
	/**
	 * Same 132-byte stride and fit check as phraseBytesDataBlock, but every line goes through the
	 * XGC coordinate conversion, which also does the validation and counting.
	 */
	private void phraseXGCBytesDataBlock(byte data[], int offset, FileWriter writer) throws IOException {
		int pos = offset;
		// 判定下能否包含一个size+GPS信息.
		while (pos <= data.length - 4 - BLOCK_BUFFER_SIZE){
			TextUtils2.readInt32(data, pos);
			String subString = new String(data, pos + 4, GpsDataPhraseHandler.findStringEndPos(data, pos + 4) - (pos + 4));
			FileLogger.verbose(TAG, "get gps line:" + subString);
			handleXGCDataAndWriteFile(writer, subString);
			pos +=  4 + BLOCK_BUFFER_SIZE;
		}
	}

	/**
	 * Same read loop as phraseFileData without the year fix. Each 128-byte text is passed to
	 * handleXGCDataAndWriteFile.
	 */
	private void phraseXGCFileData(RandomAccessFile reader, FileWriter writer, long dataRemain) throws IOException {
		String line;
		while(dataRemain > 0){
			int dataReadLen = 0;
			dataReadLen = reader.read(size4ByteBuffer); // One GPS Data length.
			dataReadLen = reader.read(dataBlockBuffer);
			if (dataReadLen == dataBlockBuffer.length){
				dataRemain -= dataReadLen;
				line = new String(dataBlockBuffer, 0, GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0));
				handleXGCDataAndWriteFile(writer, line);
			}else{
				break;
			}
		}
	}

	// true表示解析到了gps数据, false表示未获取到gps数据.
	@Override
	public boolean phaserHttpFile(HttpRangeDownloader httpDownloader, byte[] bytes, int fileSize, String filePathInSDCard, String outputGPSFilePath){
		boolean bRet = true;
		count = 0;
		byte dataHeadBuffer[];
		String flag;
		// bytes is expected to be the file's last 8 bytes: a 4-character flag, then the block
		// length. Any other length skips parsing, and the call returns false because count stays
		// 0.
		if (bytes != null && bytes.length == 8){
			flag = new String(bytes, 0, 4);
			if (flag.equalsIgnoreCase("&&&&") || flag.equalsIgnoreCase("####") || flag.equalsIgnoreCase("****")){
				long dataLength = TextUtils2.readInt32(bytes, 4);
				// 数据块大小上限约为1MB.
				if (dataLength > 0 && dataLength < 1024000){
					// The block is the last dataLength bytes of the remote file, and its length is
					// capped below 1024000 before the int cast.
					dataHeadBuffer = httpDownloader.downloadRange(filePathInSDCard, true, fileSize - dataLength, (int)dataLength);
					if (dataHeadBuffer != null && dataHeadBuffer.length == dataLength){
						FileLogger.verbose(TAG, "get gps all block data success.");
						long headDataSize =  TextUtils2.readInt32(dataHeadBuffer, 0);
						// The size at the block's start must repeat the trailer's length. This,
						// together with the "skip" marker at bytes 4 to 8, rejects a wrong range
						// before anything is written.
						if (headDataSize == dataLength){
							String skipFlag = new String(dataHeadBuffer, 4, 4);
							if (skipFlag.equalsIgnoreCase("skip")){
								String blockFormatFlag = new String(dataHeadBuffer, 8, 2);	// 内部数据格式标识.
								FileWriter writer = null;
								try{
									writer = new FileWriter(outputGPSFilePath);
									// The format field decides first, so an FH block is parsed as
									// FH even under a "****" flag. Only non-FH blocks with "****"
									// get the coordinate conversion.
									if (blockFormatFlag.equals("FH")){	// FH格式处理.
										phraseFHBytesDataBlock(dataHeadBuffer, 28, writer);
									}else if (flag.equals("****")){
										phraseXGCBytesDataBlock(dataHeadBuffer, 28, writer);
									}
									else{
										phraseBytesDataBlock(dataHeadBuffer, 28, writer);
									}
				
								}catch(Exception ex){
									FileLogger.errorException(TAG, ex);
								}finally{
									IoUtils.closeAll(writer);
								}
								
							}else{
								FileLogger.verbose(TAG, "get file gps headDataSize flag error:" + skipFlag);
								return false;
							}
						}else{
							FileLogger.verbose(TAG, "get file gps headDataSize size error:" + headDataSize + "/" + dataLength);
							return false;
						}
					}else{
						int length = -1;
						if (dataHeadBuffer != null){
							length = dataHeadBuffer.length;
						}
						FileLogger.verbose(TAG, "get file gps dataBytesLength error:" + length + "/" + dataLength);
					}
				}else{
					FileLogger.verbose(TAG, "gps size invalid:" + dataLength);
				}
			}else{
				FileLogger.verbose(TAG, "get file gps flag error:" + flag);
			}
		}
		
		// Failed header checks that don't return early also fall through to here and give false,
		// since count is still 0.
		FileLogger.verbose(TAG, "total valid gps line count:" + count);
		// count is reset at the start, so only this call's lines count.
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

			byte[] sizeBuffer;
			if (reader.length() > 8){
				// check car dv tail info.
				reader.seek(reader.length() - 4);
				// The last 4 bytes give the tail block size and the 4 before them the flag,
				// matching the 8-byte trailer the remote path receives.
				long tailDataSize = GpsDataPhraseHandler.getInt(reader, size4ByteBuffer);
				// The block must be smaller than a tenth of the file. A 10,000,000-byte file
				// allows at most 999,999.
				if (tailDataSize != -1 && (reader.length() / 10) > tailDataSize){
					reader.seek(reader.length() - 8);
					String flag = GpsDataPhraseHandler.getString(reader, size4ByteBuffer);
					if (flag.equals("&&&&") || flag.equals("####") || flag.equals("****")){
						// 找到了gps尾头部信息.
						reader.seek(reader.length() - tailDataSize * 2 + 4);
						// The 11-byte tag is probed at twice the tail size back from the end, plus
						// 4. Only when it doesn't match is the ordinary block at length minus
						// tailDataSize checked.
						sizeBuffer = new byte[11];
						String gpsInfoTag = GpsDataPhraseHandler.getString(reader, sizeBuffer);
						if (gpsInfoTag.equals("info6ZT_GPS")){
							// Skips 13 bytes past the tag so the reader sits on the first 132-byte
							// record.
							reader.skipBytes(4 + 8 + 1);
							writer = new FileWriter(outputGPSFilePath);
							// Returns true before count is checked. The finally block still closes
							// the writer.
							phraseFHICatchFileData(reader, writer, tailDataSize);
							return true;
						}else{
							reader.seek(reader.length() - tailDataSize);
							long dataSizeInFileEnd = GpsDataPhraseHandler.getInt(reader, size4ByteBuffer);
							if (dataSizeInFileEnd == tailDataSize){
								if (GpsDataPhraseHandler.getString(reader, size4ByteBuffer).equalsIgnoreCase("skip")){
									// Reads all 20 bytes after the marker, and contains("FH")
									// matches anywhere in that field, unlike the 2-byte equals
									// check on the remote path.
									String blockFormatFlag = GpsDataPhraseHandler.getString(reader, dataHeadBuffer);
									writer = new FileWriter(outputGPSFilePath);
									if (blockFormatFlag.contains("FH")){	// FH格式处理.
										// The amount passed is the block size less 16 bytes. Each
										// parser also stops at the first short read.
										phraseFHFileData(reader, writer, tailDataSize - 4 - 4 - 8);
									}else{
										if (flag.equals("****")) {
											phraseXGCFileData(reader, writer, tailDataSize - 4 - 4 - 8);
										}else{
											// 默认gps数据格式
											phraseFileData(reader, writer, tailDataSize - 4 - 4 - 8);
										}
									}
									FileLogger.verbose(TAG, "cost1:" + (System.currentTimeMillis() - tmBeginMS) + ",count:" + count);
									// Like the ICatch branch, this returns true whatever count
									// reached. The count check at the end is reached only after a
									// caught exception.
									return true;
								}
							}
						}
					}
				}else{
					FileLogger.verbose(TAG, "file size tailDataSize invalid:" + tailDataSize + ",file size:" + reader.length());
				}
			}
			// No recognised trailer, tag or marker was found, so nothing was parsed.
			return false;
		}catch(Exception ex){
			FileLogger.errorException(ex.getMessage(), ex);
		}
		finally{
			IoUtils.closeQuietly(reader);
			IoUtils.closeAll(writer);
		}
		
		FileLogger.verbose(TAG, "cost2:" + (System.currentTimeMillis() - tmBeginMS) + ",count:" + count);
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
