package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * 此类实现MPK1310型热敏打印机的功能，包括：<p>
 *       字符字号函数：NFCP_fontZoom();<p>
 *       打印空格函数：NFCP_printSP();<p>
 *       打印bitmap对象函数：NFCP_printBitmap();<p>
 *       打印内置图片函数：NFCP_printPicInflash().<p>
 */
public class MPK1310 extends Printer{
	private final static String TAG="MPK1310";
	private static final int ER_COMMRANGE = -3;
	private static final int ER_INTERRUPT = -4;
	
	/**
	 * 此类的构造函数
	 * @param context 需要传递的context实参
	 * @param mhandler 传递的Handler实参
	 */
	public MPK1310(Context context, Handler mhandler) {//需要传递context和Handler
		super(context, mhandler);
	}
	
	/**
	 * 设置字符的字号
	 * @param h_zoom 高度的调整 h_zoom规定在范围1-2
	 * @param w_zoom 宽度的调整 w_zoom规定在范围1-2
	 * @return 返回成功或错误码
	 */
	public int NFCP_fontZoom(int h_zoom,int w_zoom)//高字符宽高，高度范围是1-2，宽度是1-2
	{
		// Each zoom must be exactly 1 or 2 and is sent as its ASCII digit.
		if (((h_zoom!=1) && (h_zoom != 2)) || ((w_zoom!=1) && (w_zoom != 2)))
			return ER_COMMRANGE;
		
		byte n1=0x31,n2=0x31;//默认正常大小

		if(h_zoom==1)			n1=0x31;
		if(h_zoom==2)          n1=0x32;//2倍高
		if(w_zoom==1)			n2=0x31;
		if(w_zoom==2)			n2=0x32;//2倍宽

		byte[] command=new byte[]{0x1B,(byte)'e',n1,n2};
		return sendCommand(command);
	}

	/**
	 * 打印一个空格
	 * @return 返回成功/错误码
	 */
	public int NFCP_printSP(){
		byte[] cp=new byte[]{0x20};
		return sendCommand(cp);
	}
	
	/**
	 * 根据传递的bitmap对象进行打印
	 * @param bitmap 
	 */
	public void NFCP_printBitmap(Bitmap bitmap) {
		// Prints in 24-dot bands. Each band sends picCmd with the width low byte first, then 3
		// bytes per column, then a line feed.
		byte[] picCmd = {0x1B,0x2A,0x00,24,0};        
        picCmd[2] = 0x33; // 0x33 means 24 pixcel;
        picCmd[3] = (byte)(bitmap.getWidth()%256);
        picCmd[4] = (byte)(bitmap.getWidth()/256);
        byte[] data = new byte[]{0,0,0};    
        byte[] LF = new byte[]{0x0A};    
        // height/24+1 bands are sent. Height 50 gives 3, the last covering rows 48..71 with only
        // rows 48 and 49 taken from the image.
        for(int i = 0;i < bitmap.getHeight()/24+1;i++)  {
            sendCommand(picCmd);
            for(int j = 0;j < bitmap.getWidth();j++)
            {
                for(int k = 0;k<24;k++)
                {                                            
                    if((i*24+k)<bitmap.getHeight()) { // if out of the bitmap height , then don't set the data.
                    if(bitmap.getPixel(j,i*24+k) != -1)  { // -1为不透明白色，其余像素按黑点打印
                        // Row k of the band goes into byte k/8 with the top row in the high bit.
                        // No bit is set twice, so += acts as OR.
                        data[k/8] += (byte)(128>>(k%8));
                    }
                    }
            }
                sendCommand(data);//向打印机发送字节型图片打印指令
                // Cleared per column so bits do not carry over.
                data[0] = 0;data[1] = 0;data[2] = 0;
            }
             sendCommand(LF);
            }
	}
	
	/**
	 * 控制打印机内置的图片数值
	 * @param index 控制RAM中图标的数值
	 * @return 返回成功/错误码
	 */
	public int NFCP_printPicInflash(int index,int offset)//控制flash中的图片，offset调整偏移
	{

		if(index>5||index<1)
			return ER_COMMRANGE;
		// offset goes low byte first, so 300 gives 44, 1.
		byte[] data_logo={0x1B,0x2A,0x20,(byte)index,(byte)(offset%256),(byte)(offset/256)};//打印logo
		return sendCommand(data_logo);
	}
}
