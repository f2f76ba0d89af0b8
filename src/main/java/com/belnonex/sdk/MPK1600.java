/*
 * Builds byte command sequences for a printer and hands each one to the inherited sendCommand. The
 * commands cover font and size selection, paper feed, printing a stored logo, barcodes, QR codes
 * and raster bitmaps. Most public methods check or clamp their arguments, fill a small header
 * array and send it. The barcode, QR and bitmap methods then send a second data array after that
 * header. The Code 128 path packs digit pairs into single bytes and inserts set-switch markers, so
 * runs of digits take half the space.
 */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

public class MPK1600 extends Printer{


    private static final String TAG = "MPK1600";

    /**
     * Error code returned by the range-checked methods when an argument is outside the values they
     * accept.
     */
    private static final int ER_COMMRANGE = -3;
    private static final int ER_INTERRUPT = -4;

    static byte indexCode=0;

    public MPK1600(Context context, Handler handler) {
        super(context,handler);
    }

    /**
     * 函数名：NFCP_chooseFont
     * 功能：选择打印字体
     * 参数：font 取值 0、1、48、49
     * 返回值：参数超出范围时返回ER_COMMRANGE，否则返回sendCommand的结果
     */

    public int NFCP_chooseFont(int font){
        int intret=0;
        // Only the four listed values are sent; anything else returns ER_COMMRANGE without
        // sending.
        if((font==1)||(font==0)||(font==48)||(font==49))//字符模式
        {
            byte[] data={0x1B,0x4D,(byte)font};
            intret=sendCommand(data);
            return intret;
        }
        else
        {
            intret=ER_COMMRANGE;//-3
            return intret;
        }
    }

    /**
     * 函数名：NFCP_fontSize
     * 功能：设置打印机字符大小
     * 参数：height放大倍数(1-2)
     * 参数：width放大倍数(1-2)
     * 返回值：参数超出范围时返回ER_COMMRANGE，否则返回sendCommand的结果
     */
    public int NFCP_fontSize(int height,int width){
        int intret=0;
        byte integ;
        if((height>2)||(width>2)||(height<1)||(width<1))
            return ER_COMMRANGE;
        // Packs width into the high nibble and height into the low nibble, each as factor minus
        // one: height 2 with width 1 gives 0x01, and height 2 with width 2 gives 1*16+1 = 0x11.
        integ=(byte)((width-1)*16+height-1);
        byte[] data={0x1D,0x21,integ};
        intret=sendCommand(data);
        return intret;
    }

    /**
     * 函数名：NFCP_feedRow
     * 功能：走纸row行
     * 参数：row行数
     * 返回值：sendCommand的结果
     */
    public int NFCP_feedRow(int row){
        // The row count is cast to a byte without a range check, so 300 is sent as 44 (300 mod
        // 256).
        byte[] data={0x1B,0x64,(byte)row};
        return sendCommand(data);
    }

    /**
     * 函数名：NFCP_printPicInflash
     * 功能：打印flash中的图片
     * 参数：flash中存储图片的索引，范围在1-5，logomodel打印模式
     * 返回值：索引超出范围时返回ER_COMMRANGE，否则返回sendCommand的结果
     */
    public int NFCP_printPicInflash(int logo,int logomodel){
        int intret=0;

        // The logo index is validated before anything is built; an out-of-range mode does not fail
        // the call and is replaced with 0 afterwards.
        if((logo>5)||(logo<1))
            return ER_COMMRANGE;//-3
        byte[] data_logo={0x1C,0x70,(byte)logo,(byte)logomodel};
        if((logomodel<0)||(logomodel>4))
            data_logo[3]=(byte)0x00;
        intret=sendCommand(data_logo);
        return intret;
    }

    /**
     * 函数名：NFCP_drawBarCode
     * 功能：打印条形码
     * 参数：data需要打印的条形码，注意，在code128自动模式时没有检查需要打印的字符串是否合法，需要另外判断
     * 参数：barcodeType条形码类型
     * 参数：height条形码高度
     * 参数：HRI_location hri信息的位置
     */
    public void NFCP_drawBarCode(String data, int barcodeType,int height,int HRI_location) throws UnsupportedEncodingException {
        byte type=0;int strlen;

        // An HRI position outside 0..3 is replaced by 2 rather than rejected.
        if(HRI_location>3||HRI_location<0)
            HRI_location=2;

        // Maps the caller's type number 0..8 to the type byte sent after 0x1D,0x6B; unknown
        // numbers fall back to 0x49, the same byte as type 1, but only barcodeType 1 itself takes
        // the packed Code 128 path below.
        switch(barcodeType)
        {
            case 0:
                type=0x45;
                break;
            case 1:
                type=0x49;
                break;
            case 2:
                type=0x48;
                break;
            case 3:
                type=0x47;
                break;
            case 4:
                type=0x44;
                break;
            case 5:
                type=0x43;
                break;
            case 6:
                type=0x41;
                break;
            case 7:
                type=0x42;
                break;
            case 8:
                type=0x46;
                break;
            default:
                type=0x49;
                break;
        }
        byte[]height_data={0x1D,0x68,(byte)height};
        byte[]HRI_data={0x1D,0x48,(byte)HRI_location};
        byte[]codetype={0x1D,0x6B,type};

        // Height, HRI position and type go out as three separate commands before the data is
        // encoded, so they have already been sent if getBytes throws.
        sendCommand(height_data);
        sendCommand(HRI_data);
        sendCommand(codetype);

        // Layout is one length byte followed by the data bytes; the whole 513-byte array is passed
        // to sendCommand, with the bytes after the copied data left at zero.
        byte[]comdata=new byte[513];
        byte[]tmp1=data.getBytes("GB2312");
        strlen=tmp1.length;

        int count=0;
        // Code 128 encoding: typeABuf collects output, pointT indexes input, smallpoint counts
        // output bytes and CurrentSet holds the active set (0x41 for A, 0x43 for C). Example
        // "123456AB": the first four digits give 7B 43 0C 22, the loop packs "56" as 0x38, then
        // "AB" is not numeric, so 7B 41 41 42 follows, 9 bytes in all.
        if(barcodeType==1)//code128的打印
        {
            int pointT=0;int smallpoint=0;
            byte[]typeABuf=new byte[256];
            byte CurrentSet=(byte)0x00;

            // Data of up to four bytes is sent as set A unchanged; the loop below is then skipped
            // because pointT already equals strlen.
            if(strlen<=4)
            {
                typeABuf[smallpoint++]=0x7B;
                typeABuf[smallpoint++]=0x41;
                for(;pointT<strlen;pointT++)
                {
                    typeABuf[smallpoint++]=tmp1[pointT];
                }
            }
            else
            if(isnum(tmp1[0])&&isnum(tmp1[1])&&isnum(tmp1[2])&&isnum(tmp1[3]))
            {
                // Starting in set C needs four leading digits, which become two packed bytes.
                CurrentSet=0x43;
                typeABuf[smallpoint++]=0x7B;
                typeABuf[smallpoint++]=0x43;
                typeABuf[smallpoint++]=seta2c(tmp1[0],tmp1[1]);
                typeABuf[smallpoint++]=seta2c(tmp1[2],tmp1[3]);
                pointT+=4;
            }
            else
            {
                CurrentSet=0x41;
                typeABuf[smallpoint++]=0x7B;
                typeABuf[smallpoint++]=0x41;
                typeABuf[smallpoint++]=tmp1[0];
                pointT++;
            }
            // Each pass branches on how many input bytes remain; the one-, two- and three-byte
            // cases come first, so the four-byte lookahead further down never reads past the end.
            while(pointT<strlen)
            {
                // A single trailing byte cannot form a digit pair, so it is always written in set
                // A, switching first if needed.
                if(strlen-pointT==1)
                {
                    if(CurrentSet==0x41)//code128-a
                    {
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        continue;
                    }
                    else
                    {
                        CurrentSet=0x41;
                        typeABuf[smallpoint++]=0x7B;
                        typeABuf[smallpoint++]=0x41;
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        continue;
                    }
                }
                else
                if(strlen-pointT==2)
                {
                    // With two bytes left in set C, a digit pair is packed; otherwise both bytes
                    // are written raw after a switch to A.
                    if(CurrentSet==0x41)//code128-a
                    {
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        continue;
                    }
                    else//code128-c
                    {
                        if(isnum(tmp1[pointT])&&isnum(tmp1[pointT+1]))//code128-c
                        {
                            typeABuf[smallpoint++]=seta2c(tmp1[pointT],tmp1[pointT+1]);
                            pointT+=2;
                            continue;
                        }
                        else
                        {
                            CurrentSet=0x41;//code128-a
                            typeABuf[smallpoint++]=0x7B;
                            typeABuf[smallpoint++]=0x41;
                            typeABuf[smallpoint++]=tmp1[pointT];
                            pointT++;
                            typeABuf[smallpoint++]=tmp1[pointT];
                            pointT++;
                            continue;
                        }
                    }
                }
                else
                if(strlen-pointT==3)
                {
                    // With three left, set A copies two bytes, and set C either packs one pair or
                    // switches to A for one byte; the last byte is then handled on the next pass
                    // by the single-byte case.
                    if(CurrentSet==0x41)//code128-a
                    {
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        continue;
                    }
                    else//code128-c
                    {
                        if(isnum(tmp1[pointT])&&isnum(tmp1[pointT+1]))//code128-c
                        {
                            typeABuf[smallpoint++]=seta2c(tmp1[pointT],tmp1[pointT+1]);
                            pointT+=2;
                            continue;
                        }
                        else
                        {
                            CurrentSet=0x41;//code128-a
                            typeABuf[smallpoint++]=0x7B;
                            typeABuf[smallpoint++]=0x41;
                            typeABuf[smallpoint++]=tmp1[pointT];
                            pointT++;
                            continue;
                        }
                    }
                }
                // Four or more bytes remain here. In set A, a switch to C is made only when the
                // next four are digits, e.g. "A1234" gives 41, then 7B 43 0C 22.
                if(CurrentSet==0x41)//当前为A码
                {
                    if(isnum(tmp1[pointT])&&isnum(tmp1[pointT+1])&&isnum(tmp1[pointT+2])&&isnum(tmp1[pointT+3]))
                    {
                        CurrentSet=0x43;//改C模式
                        typeABuf[smallpoint++]=0x7B;
                        typeABuf[smallpoint++]=0x43;
                        typeABuf[smallpoint++]=seta2c(tmp1[pointT],tmp1[pointT+1]);
                        pointT+=2;
                        typeABuf[smallpoint++]=seta2c(tmp1[pointT],tmp1[pointT+1]);
                        pointT+=2;
                        continue;
                    }
                    else
                    {
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        continue;
                    }
                }
                else//当前为C码
                {
                    // In set C each digit pair is packed; a non-digit switches back to A and emits
                    // that one byte.
                    if(isnum(tmp1[pointT])&&isnum(tmp1[pointT+1]))//code128-c
                    {
                        typeABuf[smallpoint++]=seta2c(tmp1[pointT],tmp1[pointT+1]);
                        pointT+=2;
                        continue;
                    }
                    else
                    {
                        CurrentSet=0x41;//code128-a
                        typeABuf[smallpoint++]=0x7B;
                        typeABuf[smallpoint++]=0x41;
                        typeABuf[smallpoint++]=tmp1[pointT];
                        pointT++;
                        continue;
                    }
                }
            }

            // The length prefix is the encoded count including switch markers, not the input
            // length.
            comdata[count++]=(byte)smallpoint;
            for( int i=0;i<smallpoint;i++,count++)
            {
                comdata[count]=typeABuf[i];
            }
            sendCommand(comdata);
        }
        else
        {
            // Other types send the GB2312 bytes unchanged behind a one-byte length.
            comdata[count++]=(byte)strlen;
            for( int i=0;i<strlen;i++,count++)
            {
                comdata[count]=tmp1[i];
            }
            sendCommand(comdata);
        }
    }

    /**
     * True only for ASCII '0' to '9' (0x30..0x39).
     */
    static boolean isnum(byte data)
    {
        if((data>0x2f)&&(data<0x3a))
            return true;
        else
            return false;
    }
    static byte seta2c(byte data1,byte data2)
    {
        byte ret=0x00;
        // Turns two digit characters into their two-digit value: '4','7' gives 4*10+7 = 47.
        ret=(byte)(ret+(byte)(data1-0x30)*10+(data2-0x30));
        return ret;
    }

    /**
     * 函数名：NFCP_printQRcode
     * 功能：打印二维码
     * 参数：version二维码版本
     * 参数：errorcorrectionlevel 纠错等级
     * 参数：qrcodedata二维码数据
     */
    public void NFCP_printQRcode(int version, int errorcorrectionlevel, String qrcodedata){
        // Versions above 20 or levels above 3 return with nothing sent; lower bounds are not
        // checked.
        if(version>20)
            return;
        if(errorcorrectionlevel>3)
            return;
        try {
            byte[] tmp=qrcodedata.getBytes("GB2312");
            int len=tmp.length;

            // Header bytes 29,108 are followed by version, level and the data length low byte
            // first: 300 bytes gives 44 then 1. The data itself goes in a second sendCommand right
            // after.
            byte[] commandHead={29,108,(byte)version,(byte)errorcorrectionlevel,(byte)(len%256),(byte)(len/256)};
            sendCommand(commandHead);
            sendCommand(tmp);
        } catch (UnsupportedEncodingException e) {
            // If GB2312 is unavailable, the stack trace is printed and the method returns
            // normally.
            e.printStackTrace();
        }
    }

    /**
     * 函数名：NFCP_printBitmap
     * 功能：打印点阵图片
     * 参数：bitmap 图片
     * 参数：printModel  打印模式0-3
     */
    public void NFCP_printBitmap(Bitmap bitmap, int printModel){
        // Eight-byte raster header: three fixed bytes, the mode at index 3, byte width at 4-5 and
        // height at 6-7, each low byte first.
        byte[] data={29,118,48,(byte)0,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};

        // The check is made on the low byte of printModel, so 257 passes as 1, while 4 falls back
        // to 0.
        if(((byte)printModel<0)||((byte)printModel>3))
            printModel=(byte)0x00;
        data[3]=(byte)printModel;

        int bitmapWidth=bitmap.getWidth();//图片的宽高
        int bitmapHeight=bitmap.getHeight();
        int bytewidth=0;

        // Rounds the width up to whole bytes: 100 pixels gives 100/8+1 = 13 bytes, and 96 gives
        // 12.
        if(bitmapWidth%8!=0)//按水平字节个数计算
            bytewidth=bitmapWidth/8+1;
        else
            bytewidth=bitmapWidth/8;

        // Split into low and high bytes: a height of 300 becomes 44 and 1.
        data[4]=(byte)(bytewidth%256);
        data[5]=(byte)(bytewidth/256);
        data[6]=(byte)(bitmapHeight%256);
        data[7]=(byte)(bitmapHeight/256);

        sendCommand(data);//发送打印位图命令

        // Rows are stored one after another, each bytewidth bytes long, so the size matches what
        // the header announces.
        byte[] bmpdata=new byte[bytewidth*bitmapHeight];//需要打印图片的数据
        int bytelen=0;
        for(int i=0;i<bitmapHeight;i++){
            for(int j=0;j<bytewidth;j++){
                byte onestine=0x00;
                byte colo=0x00;
                for(int k=0;k<8;k++){
                    // Pixel j*8+k of row i maps to bit 7-k, so the leftmost pixel is the high bit.
                    // Any pixel whose ARGB value is not -1 (opaque white) prints, and padding bits
                    // past the right edge stay 0.
                    if(((j*8+k)<bitmapWidth)&&(bitmap.getPixel(j*8+k, i)!=-1))
                    {
                        colo=(byte)(0x80>>k);
                        onestine=(byte)(onestine|colo);
                    }
                }
                bmpdata[bytelen++]=onestine;
            }
        }
        // The pixel data follows the header as a separate send.
        sendCommand(bmpdata);
    }
}
