package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

/**
 * 此类实现MPK1230型热敏打印机的功能，包括：<p>
 *       选择英文字体函数：NFCP_chooseEnglishFont();<p>
 *       英文字符字号函数：NFCP_fontZoom();<p>
 *       英文字符间距函数：NFCP_fontCompress();<p>
 *       选择字体函数：NFCP_chooseFont();<p>
 *       字符字号函数：NFCP_fontSize();<p>
 *       走纸函数：NFCP_feedRow();<p>
 *       打印机内置图形函数：NFCP_printPicInflash();<p>
 *       条形码函数：NFCP_drawBarCode();<p>
 *       QR码函数：NFCP_printQRcode();<p>
 *       打印bitmap对象函数：NFCP_printBitmap().<p>
 */
public class MPK1230 extends Printer{
	private final static String TAG="MPK1230";
	private static final int ER_COMMRANGE = -3;
	static byte indexCode =0;
	
	/**
	 * Every command method builds a byte array and hands it to sendCommand. The int-returning ones
	 * pass its result through, and an argument out of range returns ER_COMMRANGE (-3) before
	 * anything is sent.
	 */
	public MPK1230(Context context, Handler mhandler) {//需要传递context和Handler
		super(context, mhandler);
	}
	
	/**
	 * 设置英文字体
	 * @param op 根据所设定的英文字体返回不同值
	 * @return <p> 	  返回成功/错误码：</p>
	 */
	public int NFCP_chooseEnglishFont(int op){//chooseEnglish
		// Only 0 or 1 is accepted. 48+op turns it into the ASCII digit '0' or '1'.
		if((op!=0)&&(op!=1))
			return ER_COMMRANGE;
		byte iop=(byte)(48+op);
		byte[] command = new byte[] { 0x1B, 0x25, iop };
		return sendCommand(command);
	}
	
	/**
	 * 设置英文字符字号
	 * @param h_zoom 英文字符高度的调整 h_zoom规定在1-2范围
	 * @param w_zoom 英文字符宽度的调整 w_zoom规定在1-2范围
	 * @return 返回成功/错误码
	 */
	public int NFCP_fontZoom(int h_zoom,int w_zoom)//英文字符字号 h,w取值为1--2，表示1--2倍
	{
		// Each zoom must be exactly 1 or 2 and is sent as its ASCII digit, so h_zoom 2, w_zoom 1
		// gives n1=0x32, n2=0x31.
		if (((h_zoom!=1) && (h_zoom != 2)) || ((w_zoom!=1) && (w_zoom != 2)))
			return ER_COMMRANGE;
		
		byte n1=0x31,n2=0x31;

		if(h_zoom==1)		n1=0x31;
		if(h_zoom==2)       n1=0x32;
		if(w_zoom==1)		n2=0x31;
		if(w_zoom==2)		n2=0x32;

		
		byte[] command=new byte[]{0x1B,(byte)'e',n1,n2};
		return sendCommand(command);		
	}
	
	/**
	 * 设置英文字符间距
	 * @param op 
	 * @return
	 */
	public int NFCP_fontCompress(int op){//type 0,1,2
		if((op!=0)&&(op!=1)&&(op!=2))
			return ER_COMMRANGE;
		// op 0..2 becomes the ASCII digit '1'..'3', so op 2 sends 0x33.
		op=49+op;
		byte iop=(byte)op;
		byte[] data=new byte[]{0x1B,(byte)'u',iop};
		return sendCommand(data);
	}
	
	/**
	 * 选择字体
	 * @param op 根据所设定的英文字体返回不同值
	 * @return <p> 	  返回成功/错误码：</p>
	 */
	public int NFCP_chooseFont(int op){//0为12*24的ASC码字体
		// Both the plain values 0/1 and their ASCII digits 48/49 are accepted, and each is sent
		// unchanged as the third byte.
		if((op!=1)&&(op!=0)&&(op!=48)&&(op!=49))
			return ER_COMMRANGE;
		byte[] command=new byte[]{0x1B,0x4D,(byte)op};//选择ASC码字体

		return sendCommand(command);
	}
	
	/**
	 * 设置字体大小，高4位表示字体宽度，低4位表示字体高度。
	 * @param high 字符高度的调整high规定在1-2范围
	 * @param width 字符宽度的调整width规定在1-2范围
	 * @return 返回成功/错误码
	 */
	public int NFCP_fontSize(int high,int width)//参数high,width取值为2--1，表示2--1倍
	{
		if((high>2)||(width>2)||(high<1)||(width<1))
			return ER_COMMRANGE;
		byte aC;
		// Width 2, high 1 gives 0x10, and both 2 gives 0x11.
		aC=(byte)((width-1)*16+high-1);//高4位表示字体宽度，低4位表示字体高度
		byte[] command=new byte[]{0x1D,0x21,aC};

		return sendCommand(command);
	}
	
	/**
	 * 走纸函数
	 * @param row 控制走纸行数
	 * @return 返回成功/错误码
	 */
    public int NFCP_feedRow(int row){
        // Only the low 8 bits of row are sent, so 300 feeds as 44.
        byte[] command=new byte[]{0x1B,0x64,(byte)row};
        return sendCommand(command);
    }
	
	/**
	 * 控制打印机内置的图片数值（左对齐）
	 * @param index 控制RAM中图标的数值
	 * @return 返回成功/错误码
	 */
	public int NFCP_printPicInflash(int index,int mode)//控制flash中的图片，左对齐，mode为模式
	{
		if(index>5||index<1)
			return ER_COMMRANGE;

		//flash中图片
		byte[] data_logo={0x1C,0x70,(byte)index,(byte)mode};//打印logo
		if((mode<0)||(mode>4))
			return ER_COMMRANGE;
		data_logo[3]=(byte)mode;		
		return sendCommand(data_logo);
	}
	
	/**
	 * 打印条形码
	 * @param str 需要打印的条形码字符串
	 * @param byte_type 条形码的类型,值在0-8之间
	 * @param high_Dot 条形码的高度,值越大条形码越高
	 * @param align 条形码的位置参数,值在0-3之间,超出范围时取2
	 * @throws UnsupportedEncodingException
	 */
	public void NFCP_drawBarCode(String str,int byte_type,int high_Dot,int align) throws UnsupportedEncodingException{//type是条码，可选择0-8
		int type,i;
		// An alignment outside 0..3 falls back to 2 before it is sent.
		if(align>3||align<0)
			align=2;
		// Any byte_type outside 0..8 gets the same type byte as 1 (0x49). Only byte_type 1 takes
		// the Code128 encoding below, so every other type sends its bytes unchanged.
		switch(byte_type){
			case 0:type=0x45;break;
			case 1:type=0x49;break;
			case 2:type=0x48;break;
			case 3:type=0x47;break;
			case 4:type=0x44;break;
			case 5:type=0x43;break;
			case 6:type=0x41;break;
			case 7:type=0x42;break;
			case 8:type=0x46;break;
			default:type=0x49;break;
		}
		byte[] cmdHeight= new byte[]{0x1D,0x68,(byte)high_Dot};//设置高度
		byte[] cmdWidth = new byte[]{0x1D,0x48,(byte)align};//设置宽度
		byte[] cmdType= new byte[]{0x1D,0x6B,(byte)type};
		// Height, width and type go out as three separate commands, all before the data block.
		sendCommand(cmdHeight);
		sendCommand(cmdWidth);	
		sendCommand(cmdType);
		// The data block is one length byte followed by the content, so 513 bytes holds the prefix
		// plus 512 content bytes.
		byte[] data = new byte[256*2+1];
		// A non-ASCII character takes two GB2312 bytes and counts twice in the length.
		byte[] temp= str.getBytes("GB2312");//将条码内容存至字符串temp和budf中
		int strlen=temp.length;

		// 0x7B followed by 0x41 ('A') or 0x43 ('C') switches code set, matching curset. In set C
		// each pair of ASCII digits is packed into one byte 0..99.
		if(byte_type==1)	//Code128
		{
			int curset=0;
			int index=0;
			byte[] budf=new byte[256];
			// Four bytes or fewer always go out in set A unchanged.
			if(strlen<=4){
				budf[index++]=0x7B;
				budf[index++]=0x41;
				for(i=0;i<strlen;i++)
					budf[index++]=temp[i];
			}
			else{//strlen>4
				//judge current ascii/numeric
				if(isnum(temp[0])&&isnum(temp[1])&&isnum(temp[2])&&isnum(temp[3]))	{
					curset='C';
					budf[index++]=0x7B;
					budf[index++]=0x43;
					budf[index++]=seta2c(temp[0],temp[1]);
					budf[index++]=seta2c(temp[2],temp[3]);
					i=4;
				}
				else{
					curset='A';
					budf[index++]=0x7B;
					budf[index++]=0x41;
					budf[index++]=temp[0];
					i=1;
				}//end else
				// Set C is entered only when four digits follow in a row, and it is left as soon
				// as the next pair is not two digits. For "12345" this gives 7B 43 0C 22, then the
				// lone '5' forces 7B 41 35, so index ends at 7.
				while(i<strlen){
					// A single trailing byte cannot form a digit pair, so set C always switches
					// back to A for it.
					if((strlen-i)==1){//only left 1
						if(curset=='A'){
							budf[index++]=temp[i];
							i+=1;
						}
						else{//cur is code c
							curset='A';
							budf[index++]=0x7B;
							budf[index++]=0x41;
							budf[index++]=temp[i];
							i+=1;
						}
					}//end if 1 left
					else if((strlen-i)==2){//left 2 
						if(curset=='A'){
							budf[index++]=temp[i];
							budf[index++]=temp[i+1];
							i+=2;
						}
						//Code C
						else if(isnum(temp[i])&&isnum(temp[i+1])){
							budf[index++]=seta2c(temp[i],temp[i+1]);
							i+=2;
						}
						else{
							curset='A';
							budf[index++]=0x7B;
							budf[index++]=0x41;
							budf[index++]=temp[i];
							budf[index++]=temp[i+1];
							i+=2;
						}
					}
					else if((strlen-i)==3){//left 3 
						// With three left in set A, two bytes are copied and the last is handled
						// by the one-left branch.
						if(curset=='A'){
							budf[index++]=temp[i];
							budf[index++]=temp[i+1];
							i+=2;
						}
						//means cur is c
						else if(isnum(temp[i])&&isnum(temp[i+1])){
							budf[index++]=seta2c(temp[i],temp[i+1]);
							i+=2;
						}
						else{
							curset='A';
							budf[index++]=0x7B;
							budf[index++]=0x41;
							budf[index++]=temp[i];
							i+=1;
						}
					}//end left 3
					else{
						if(curset=='A'){
							//look 4 ahead
							if(isnum(temp[i])&&isnum(temp[i+1])&&isnum(temp[i+2])&&isnum(temp[i+3])){
								curset='C';
								budf[index++]=0x7B;
								budf[index++]=0x43;
								budf[index++]=seta2c(temp[i],temp[i+1]);
								budf[index++]=seta2c(temp[i+2],temp[i+3]);
								i+=4;
							}
							else{
								budf[index++]=temp[i];
								i+=1;
							}
						}
						//cur is C
						else{
							//look ahead 2, if not 2 digits, switch to A
							if(isnum(temp[i])&&isnum(temp[i+1])){
								budf[index++]=seta2c(temp[i],temp[i+1]);
								i+=2;
							}
							else{
								curset='A';
								budf[index++]=0x7B;
								budf[index++]=0x41;
								budf[index++]=temp[i];
								i+=1;
							}
						}
					}//end code128
				}//end for to encode the leftover code
			}//end most code128
			// index counts the encoded bytes including switch markers, and it becomes the length
			// prefix.
			data[0]=(byte)index;
			for(i=0;i<index;i++)
				data[i+1]=budf[i];
			sendCommand(data);
			return;
		}
		
		//else
		data[0]=(byte)strlen;
		for(i=0;i<strlen;i++)
			data[i+1]=temp[i];
		sendCommand(data);
	}

	
	//Code128 helpers
	static boolean isnum(byte ch){
		// True only for ASCII '0'..'9'.
		if((ch>=0x30)&&(ch<=0x39))
			return true;
		else
			return false;
	}
	static byte seta2c(byte a, byte b){

		// '4','2' gives 42. Both arguments are expected to pass isnum.
		return (byte)((a-0x30)*10+(b-0x30));
	}
	
	/**
	 * 打印QR码
	 * @param Ver 设置QR码版本大小
	 * @param Level 设置QR码的纠错等级
	 * @param str QR码的内容
	 */
	public void NFCP_printQRcode(int Ver,int Level,String str){
		// A version above 20 or a level above 3 returns without sending anything.
		if((Ver>20)||(Level>3))
			return ;
		byte[] aCmdBuf = new byte[6];//打印二维码
		try{
			byte[] by=str.getBytes("GB2312");
			int len=by.length;
			
			aCmdBuf[0] = (byte)0x1D;
			aCmdBuf[1] = (byte)108;
			aCmdBuf[2] = (byte)Ver;
			aCmdBuf[3] = (byte)Level;//Error Level from L to H (L,M,Q,H)
			// The length goes low byte first, so 300 bytes gives 44, 1.
			aCmdBuf[4] = (byte)(len%256);
			aCmdBuf[5] = (byte)(len/256);
			sendCommand(aCmdBuf);
			sendCommand(by);
		}catch(UnsupportedEncodingException ue){
			// getBytes runs before any send, so on this path nothing has reached the printer.
			ue.printStackTrace();
		}
	}
	
	/**
	 * 根据传递的bitmap对象进行打印
	 * @param bitmap 
	 * @param mode 
	 */
	public void NFCP_printBitmap(Bitmap bitmap,int mode){
		byte m;
		m=(byte)mode;
		// mode is narrowed to a byte first, then anything outside 0..3 becomes 0.
		if((m<0)||(m>3))m=0;
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int bytewidth =0;
		// Rows are padded to whole bytes, so width 100 gives 13 bytes with the last 4 bits of each
		// row left 0.
		if((width%8)!=0){
			bytewidth=width/8+1;//行上bit不足byte以1byte计
		}
		else
			bytewidth=width/8;
		int datasize = bytewidth*height;
		// Byte width and height go low byte first, so height 300 gives 44, 1.
		byte[] data = new byte[]{0x1D,0x76,0x30,m,(byte)(bytewidth%256),(byte)(bytewidth/256),(byte)(height%256),(byte)(height/256)};
		sendCommand(data);
		// The raster follows the header as one send of bytewidth*height bytes, row by row.
		byte[] pixel = new byte[datasize];
		int x = 0,y = 0, comlen = 0,k = 0;
		byte temp = 0;
		for(y = 0;y<height;y++,x=0){//行上多余的bit填充为0
			for(x = 0;x<bytewidth;x++){//有效的比特与色彩一一对应
				temp = 0;
				for(k = 0;k<8;k++){
					int color=0;
					if((x*8+k)<width){
						color = bitmap.getPixel(x*8+k, y);
						// getPixel returns ARGB, and only opaque white (-1) stays blank. Every
						// other colour, transparent included, prints, with the leftmost pixel in
						// the top bit.
						if(color!=-1){//非白色像素打印为黑点
							temp = (byte) (temp | (byte)(0x80 >> k));
						}
					}
				}
				pixel[comlen] = temp;
				comlen++;
			}
		}
		sendCommand(pixel);
	}
}
