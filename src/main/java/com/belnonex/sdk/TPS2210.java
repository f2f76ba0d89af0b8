/*
 * Builds command byte sequences for one printer model and writes each one through the inherited
 * sendCommand, so nothing reaches the printer until Printer.openDevice has created the chat
 * service. Most setters check their argument, then return sendCommand's code or ER_COMMRANGE.
 * NFCP_drawBarCode sends height, HRI and type commands, then a length-prefixed payload, and for
 * type 1 it packs the content into code set A and C runs using isnum and seta2c. NFCP_printQRcode
 * and NFCP_printBitmap each send a header command followed by a separate write of the data it
 * describes.
 */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

public class TPS2210 extends Printer {
	private final static String TAG = "TPS2210";
	
	/** 打印机错误代码：命令范围错误（ER_COMMRANGE） */
	private static final int ER_COMMRANGE = -3; 
	/** 打印机错误代码：中断（ER_INTERRUPT） */
	private static final int ER_INTERRUPT = -4;
	static byte indexCode = 0;
	
	/**
	 * 构造蓝牙链接服务 (TPS2210)
	 * @param context 上下文
	 * @param handler 上下文的Handler，接收转发的消息
	 */
	public TPS2210(Context context, Handler handler) {
		// Only stores the context and handler; no Bluetooth connection exists until openDevice is
		// called.
		super(context, handler);
	}
	
    /////////////////////////////////////////////////////
    //            Standard command（标准命令）
    /////////////////////////////////////////////////////
    
    /*
     * @brief 选择字体<br>
     * @param _font:表示选择的字符种类<br>
     * 参数范围：_font = 0x00、0x01、0x30、0x31<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMMRANGE、ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_chooseFont(int _font) {
        int result = 0; 
        // Exactly four values pass: 0, 1, 0x30 and 0x31, each sent unchanged as the third byte;
        // anything else returns ER_COMMRANGE and writes nothing.
        if ( (_font == 0x30 ) || ( _font == 0x31 ) || (_font == 0) || (_font == 1)) 
        { 
            byte[] cmdBuf = new byte[]{0x1B, 0x4D, (byte) _font}; 
            result = sendCommand(cmdBuf);
        }
        else
        {
            result = ER_COMMRANGE; 
        }
        return result;
    }

    /*
     * @brief 选择字体大小<br>
     * @param _height: 字符倍高，不大于2<br>
     * @param _width: 字符倍宽，不大于2<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMMRANGE、ER_COMWRITEFAIL或ER_NOCHATSERVICE
     */
    public int NFCP_fontSize(int _height, int _width) {
        int result = 0;
        if (_height > 2 || _width > 2 || _height < 1 || _width < 1)
        {
            result = ER_COMMRANGE;
        }
        else
        {
            byte[]  cmdBuf = new byte[3];
            cmdBuf[0] = 0x1D;
            cmdBuf[1] = 0x21;
            // Width minus one fills the high nibble and height minus one the low nibble, e.g.
            // width 2, height 1 gives 0x10; both 2 gives 0x11; both 1 gives 0x00.
            cmdBuf[2] = (byte) ((_width - 1) * 16 + _height - 1);
            result = sendCommand(cmdBuf);
        }
        return result;
    }
    
    /**
     * @brief 根据指定行数执行行进纸<br>
     * <br>数值： n 用行设定进纸量<br>
     * 0 <= n <= 255<br>
     */
    public int NFCP_feedRow(int n) {
        // There is no range check: the cast keeps only the low byte, so 256 is sent as 0 and 300
        // as 44.
        byte[] cmdBuf = new byte[]{0x1B, 0x64, (byte) n};
        return sendCommand(cmdBuf);
    }
    
    /**
     * @brief 打印Flash内的图<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMMRANGE、ER_COMWRITEFAIL或ER_NOCHATSERVICE
     * @param Flags: Flash图片的序号，取值1~5
     * @param pic_mode：打印模式，原样发送
     */
    public int NFCP_printPicInflash(int Flags, int pic_mode) {
        int result = 0;
        byte[]  data_logo = new byte[] {0x1C, 0x70, 0x00, 0x00};
        // The image number is checked before any byte is sent, so an out-of-range number writes
        // nothing.
        if ( Flags > 5 || Flags < 1 ) {
             result = ER_COMMRANGE;
             return result;
        } 
        
        data_logo[2] = (byte) Flags;
        // pic_mode is sent as its low byte whatever its value.
        data_logo[3] = (byte) pic_mode;
        if ( pic_mode < 0 || pic_mode > 4 ) {
            data_logo[3] = (byte) pic_mode;
        }
        result       = sendCommand(data_logo);

        return result;
    } 

    /**
     * @brief 打印一维条码<br>
     * @param barContent 为条码内容
     * @param barType 为条码类型，取值0~8，其他值按类型'I'处理；类型1的内容按A/C码表编码
     * @param height  为条码高度
     * @param HRI_location 为HRI打印位置，取值0~3，超出范围时为2<br>
     */
    public void NFCP_drawBarCode(String barContent, int barType, int height, int HRI_location)
                                                throws UnsupportedEncodingException {
        // An out-of-range HRI position is replaced by 2 before it goes into the 0x1D 0x48 command.
        if ( HRI_location > 3 || HRI_location < 0 )
        {
            HRI_location = 2;
        }
        
        int bType;
        // Maps the caller's type number to the letter sent as the type byte; type 1 and every
        // unlisted value both give 'I'.
        switch (barType) {
           
            case 2:
                bType = 'H'; 
                break;
           
            case 8:
                bType = 'F'; 
                break;
            
            case 4:
                bType = 'D'; 
                break;
            
            case 3 :
                bType = 'G';
                break;
           
            case 5:
                bType = 'C';
                break;
            
            case 7:
                bType = 'B';
                break;
            
            case 0:
                bType = 'E';
                break;
           
            case 6:
                bType = 'A';
                break;
            
            case 1:
                bType = 'I'; 
                break;
           
            default:
                bType = 'I';  
                break; 
        }
        
        byte[] barHeightCommand = {0x1d, 0x68, (byte) height}; 
        byte[] barWidthCommand  = {0x1d, 0x48, (byte) HRI_location};
        byte[] barTypeCommand   = {0x1d, 0x6b, (byte) bType}; 

        // The three setup commands go out in this order before the payload, and their return codes
        // are not checked, so the method reports nothing on a failed write.
        sendCommand(barHeightCommand);
        sendCommand(barWidthCommand);
        sendCommand(barTypeCommand);
        
        // One length byte plus room for 512 payload bytes; the whole 513-byte array is always
        // written, and bytes past the stated length stay zero. Content over 512 encoded bytes
        // makes the copy below throw ArrayIndexOutOfBoundsException, and over 255 the length byte
        // wraps.
        byte[] data = new byte[513];
        // GB2312 leaves ASCII digits as single bytes 0x30 to 0x39, which isnum and seta2c rely on.
        byte[] temp   = barContent.getBytes("GB2312");
        int strLen = temp.length;
        
        if(barType == 1)
        {
                byte[] encoded  = new byte[256];
                byte   curset   = 0;
                int    k        = 0;
                int    i;
            
                // Short content is sent entirely in set A, e.g. "AB1" becomes 7B 41 41 42 31 with
                // k = 5.
                if( strLen <= 4 )
                {
                    // 选择码表A
                    encoded[k++] = 0x7B;    // 0x7B = '{'
                    encoded[k++] = 0x41;

                    for(i=0; i<strLen; i++)
                    {
                       encoded[k++] = temp[i];
                    }
                }
                else
                {
                    // Content of five or more bytes opens in set C only when the first four bytes
                    // are digits, packing them as two pair bytes; otherwise it opens in set A with
                    // the first byte copied.
                    i = 0;
                    // 开始的四个字符都为数字则走C码表，C码表每两位数字编为一个字节
                    if( isnum(temp[0]) && isnum(temp[1]) && isnum(temp[2]) && isnum(temp[3]) )
                    {
                        // 选择码表C
                        curset      = 0x43;
                        encoded[k++]  = 0x7B;  // 0x7B = '{'
                        encoded[k++]  = curset;

                        encoded[k++]  = seta2c( temp[0],temp[1] );
                        encoded[k++]  = seta2c( temp[2],temp[3] );
                        i += 4;
                    }
                    else
                    {
                        // 选择码表A
                        curset = 0x41;
                        encoded[k++] = 0x7B;       // 0x7B = '{'
                        encoded[k++] =  curset; 
                        encoded[k++] = temp[0];
                        i++;
                    }

                    // Each pass branches on how many bytes remain. In set C, digit pairs are
                    // packed and a non-digit pair switches to A. In set A, bytes are copied raw,
                    // and with four or more remaining a run of four digits switches back to C.
                    // Example "12345": the opening gives 7B 43 0C 22, then the lone '5' in set C
                    // adds 7B 41 35, so k = 7.
                    while( i < strLen )
                    {
                        if( strLen - i == 1 ) // 剩余1个字符
                        {
                            if( curset == 0x41 ) // 如果现在是A码表
                            {
                                encoded[k++] = temp[i++];
                            }
                            else
                            {
                                // 选择码表A
                                curset = 0x41;
                                encoded[k++] = 0x7B;     // 0x7B = '{'
                                encoded[k++] = curset;  
                                encoded[k++] = temp[i++];
                            }
                        }
                        else if( strLen - i == 2 ) // 剩余2个字符
                        {
                            if( curset == 0x41 ) // 如果现在是A码表
                            {
                                encoded[k++] = temp[i++];
                                encoded[k++] = temp[i++];
                            } 
                            else
                            {
                                if( isnum(temp[i]) && isnum(temp[i+1]) )
                                {
                                    encoded[k++] = seta2c( temp[i],temp[i+1] );
                                    i += 2;
                                }
                                else
                                {
                                    // 选择码表A
                                     curset = 0x41;
                                     encoded[k++] = 0x7B;      // 0x7B = '{'
                                     encoded[k++] = curset;  
                                     encoded[k++] = temp[i++];
                                     encoded[k++] = temp[i++];
                                }
                            }
                        }
                        else if( strLen - i == 3 ) // 剩余3个字符
                        {
                            // In set A with three left, only two bytes are consumed here; the last
                            // one is handled by the one-remaining branch on the next pass.
                            if( curset == 0x41 ) // 如果现在是A码表
                            {
                                encoded[k++] = temp[i++];
                                encoded[k++] = temp[i++];
                            }
                            else
                            {
                                if( isnum(temp[i]) && isnum(temp[i+1]) )
                                {
                                    encoded[k++] = seta2c( temp[i],temp[i+1] );
                                    i += 2;
                                }
                                else
                                {
                                     // 选择码表A
                                     curset = 0x41;
                                     encoded[k++] = 0x7B;     // 0x7B = '{'
                                     encoded[k++] = curset;  
                                     encoded[k++] = temp[i++];
                                }
                            }
                        }
                        else
                        {
                            if( curset == 0x41 ) // 如果现在是A码表
                            {
                                if( isnum(temp[i]) && isnum(temp[i+1]) && isnum(temp[i+2]) && isnum(temp[i+3]) )
                                {
                                    // 选择码表C
                                    curset   = 0x43;
                                    encoded[k++] = 0x7B;
                                    encoded[k++] = curset; 
    
                                    encoded[k++] = seta2c( temp[i],temp[i+1] );
                                    encoded[k++] = seta2c( temp[i+2],temp[i+3] );                                    
                                    i += 4;
                                }
                                else
                                {
                                    encoded[k++] =  temp[i++];
                                }
                            }
                            else
                            {
                                if( isnum(temp[i]) && isnum(temp[i+1]) )
                                {
                                    encoded[k++] = seta2c( temp[i],temp[i+1] );
                                    i += 2;
                                }
                                else
                                {
                                    // 选择码表A
                                    curset = 0x41;
                                    encoded[k++] = 0x7B;       // 0x7B = '{'
                                    encoded[k++] =  curset;  
                                    encoded[k++] = temp[i++];
                                }
                            }
                        }
                    }
                }
                
                // The length byte counts encoded bytes, including the 7B switch markers, not the
                // original characters; encoded holds 256 bytes, so k must stay below that.
                data[0] = (byte) k; // 有效数据长度
                
                for(i=0; i<k; i++)
                {
                    data[1+i] = encoded[i];
                }
            
                sendCommand(data);
                return;
        }
        data[0] = (byte)strLen; // 有效数据长度
        for(int i=0; i<strLen; i++)
        {
            data[1+i] = temp[i];
        }
        
        sendCommand(data); 
    } 
    
    /**
     * True only for the ASCII digits '0' to '9'.
     */
    static boolean isnum(byte ch)
    {
        if( ch >= 0x30 && ch <= 0x39 )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Turns two ASCII digits into one byte 0 to 99, e.g. '4' and '7' give 4 * 10 + 7 = 47.
     */
    static byte seta2c(byte a,byte b)
    {
        a -= 0x30;
        a = (byte)(a * 10);

        b -= 0x30;

        return (byte)(a + b);
    }
    
    /**
     * @brief 打印二维码<br>
     * @param Ver:    二维码版本，不大于20<br>
     * @param Level：二维码纠错等级，不大于3 <br>
     * @param pbuf  二维码打印的数据<br>
     */
    public void NFCP_printQRcode(int Ver, int Level, String pbuf) {
        // Bad parameters return silently with nothing sent; only the upper bounds are checked, so
        // negative values pass.
        if(Ver > 20 || Level > 3) {
            return;
        }
        try {
            byte[] by = pbuf.getBytes("GB2312");
            int len = by.length;
            // The data length goes out low byte first, e.g. 300 bytes gives 0x2C then 0x01.
            byte[] aCmdBuf ={0x1d, 0x6c, (byte)Ver, (byte)Level, (byte)(len%256), (byte)(len/256)};
            sendCommand(aCmdBuf);
            // The data goes out as a second write straight after the header that gives its length.
            sendCommand(by);
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
        }
    }
    
    public void NFCP_printBitmap(Bitmap bitmap, int ipageMode) {
        // The cast happens before the range check, so 257 becomes 1 and passes, while 4 to 255
        // fall back to 0.
        byte pageMode = (byte) ipageMode;
        if (pageMode < 0 || pageMode > 3) {
            pageMode = 0;
        }
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int bytewidth = 0;
		// Rounds the row up to whole bytes, e.g. width 100 gives 13 bytes per row.
		if (width % 8 != 0) {
			bytewidth = (width / 8) + 1;
		} else {
			bytewidth = width / 8;
		}
		
		// The raster header carries the byte width and the pixel height, each low byte first.
		byte[] data = new byte[]{ 
                0x1d, 0x76,                       // GS v
                0x30, pageMode,
                (byte)(bytewidth%256),     
                (byte)(bytewidth/256), 
                (byte)(height%256), 
                (byte)(height/256)};    

        sendCommand(data);

        byte[] pixel = new byte[bytewidth * height];
        byte   temp  = 0x00;
        int    comlen= 0;

        // Rows are packed top to bottom, with the most significant bit as the leftmost pixel;
        // padding bits past the real width stay 0.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < bytewidth; j++) {
                temp = (byte)0x00;
                for (int k = 0; k < 8; k++) {
                    if ((j * 8 + k) < width)                     {
                        // 非白色像素置位
                        if (bitmap.getPixel((j * 8 + k), i) != -1) {
                            temp |= (byte) (128 >> k);
                        }
                    }
                }
                pixel[comlen++] = temp;
            }
        }
        // The whole raster goes in one write of bytewidth * height bytes, e.g. 100 x 50 pixels
        // gives 13 * 50 = 650 bytes.
        sendCommand(pixel);
	}
}
