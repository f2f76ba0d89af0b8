package com.belnonex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Sends printer commands over a BluetoothChatService and relays its events to the caller's
 * Handler. Every send method returns 0 on success or one of the negative ER_ codes.
 */
public class Printer {
	private final static String TAG = "Printer";
	
	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE    = 1;
	public static final int MESSAGE_READ            = 2;
	public static final int MESSAGE_WRITE           = 3;
	public static final int MESSAGE_DEVICE_NAME     = 4;
	public static final int MESSAGE_TOAST           = 5;

	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
	public static final int STATE_NONE = 0;       // we're doing nothing
	public static final int STATE_LISTEN = 1;     // now listening for incoming connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 3;  // now connected to a remote device
	
	/** Printer error code: no chat service available */
	private static final int ER_NOCHATSERVICE = -1;
	/** Printer error code: write failed  */
	protected static final int ER_COMWRITEFAIL = -2;
	/** Printer error code: parameter range error */
	private static final int ER_COMMRANGE = -3; 
	/** Interrupt*/
	private static final int ER_INTERRUPT = -4;

	// Context, system
	private Context mContext;
	
	// Member object for the chat services
	protected BluetoothChatService mChatService = null; 

	/** 上下文的Handler */
	private Handler mContextHandler;
	
	/** The Handler that gets information back from the BluetoothChatService */
	private final Handler mHandler = new Handler() {
		// Relays each BluetoothChatService message to the caller's handler under the same what
		// code. Types other than the five listed are dropped. mContextHandler must be non-null
		// before any message arrives.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:// 状态改变
				Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					// Only the new state in arg1 is forwarded; arg2 is fixed at -1.
					mContextHandler.obtainMessage(
							Printer.MESSAGE_STATE_CHANGE, 
							msg.arg1, 
							-1).sendToTarget();
				break;
			case MESSAGE_WRITE:
				mContextHandler.obtainMessage(
						Printer.MESSAGE_WRITE,
					    -1, 
						-1, 
						msg.obj).sendToTarget();
				break;
			case MESSAGE_READ:
				mContextHandler.obtainMessage(
						Printer.MESSAGE_READ,
					    msg.arg1,
					    -1,
					    msg.obj).sendToTarget();
				break;
			case MESSAGE_DEVICE_NAME:
				// A fresh Bundle is built, so only the device name is copied across.
				Message msgtemp = mContextHandler.obtainMessage(Printer.MESSAGE_DEVICE_NAME);			             
				Bundle bundle = new Bundle();             
				bundle.putString("device_name", msg.getData().getString("device_name"));             
				msgtemp.setData(bundle);             
				mContextHandler.sendMessage(msgtemp);
				break;
			case MESSAGE_TOAST:
				Message msgtemp3 = mContextHandler.obtainMessage(Printer.MESSAGE_TOAST);      
				Bundle bundle3 = new Bundle();             
				bundle3.putString(TOAST, msg.getData().getString(TOAST));             
				msgtemp3.setData(bundle3);             
				mContextHandler.sendMessage(msgtemp3);
				break;
			}
		}
	};
	
	/**
	 * 构造蓝牙链接服务
	 * @param context 上下文
	 * @param handler 上下文的Handler，接收转发的消息
	 */
	public Printer(Context context, Handler handler) {
		this.mContext = context;
		this.mContextHandler = handler;
	}
	
	/****************************************************************************/
	/**                    连接打印机                                           */
	/****************************************************************************/
	/**
	 * 通过BluetoothDevice打开连接
	 * @param device 蓝牙设备
	 */
	public void openDevice(BluetoothDevice device) {
		// Does nothing when already connected. Otherwise any existing service is stopped before a
		// new one replaces it.
		if (!isDeviceConnected()) {
			closeDevice();
			mChatService = new BluetoothChatService(this.mContext, this.mHandler);
	        
			// Attempt to connect to the device
			mChatService.connect(device);
		}
	}
	/**
	 * 检查打印机的连接状态
	 * @return 若已经连接，返回true,否则返回false
	 */
	public boolean isDeviceConnected() {
		if(mChatService == null)
			return false;
		// Only STATE_CONNECTED counts as connected. CONNECTING and LISTEN both report false.
		return (mChatService.getState() == STATE_CONNECTED); 
	}
	/**
	 * 关闭现有连接
	 */
	public void closeDevice() {	
		if (mChatService != null) {
			mChatService.stop();
		}
	}
	
	/**
	 * Restarts the service only when one exists and is idle in STATE_NONE. Services in any other
	 * state are left alone.
	 */
	public void resumeService() {
		if (mChatService != null) {
			if (mChatService.getState() == STATE_NONE) {
				// Start the Bluetooth chat services
				mChatService.start();
			}
		}
	}
	/****************************************************************************/
	/**                    控制命令发送方法 (基本方法)                            */
	/****************************************************************************/
	/**
	 * 发送控制字符
	 * @param cmdbuf 控制字节数组
	 * @return 执行成功，返回0，否则返回ER_COMWRITEFAIL、ER_NOCHATSERVICE中的其中一个
	 */
	public int sendCommand(byte[] cmdbuf) {
		// Returns ER_NOCHATSERVICE when no service has been created yet, and ER_COMWRITEFAIL when
		// write throws.
		int result = 0;
		try {
			if (mChatService != null) {
				mChatService.write(cmdbuf);
			} else {
				result = ER_NOCHATSERVICE;
			}			
		} catch(Exception ue) {
			ue.printStackTrace();
			result = ER_COMWRITEFAIL;
		}
		return result;
	}
	
	/**
	 * 发送打印内容（GB2312编码的字符串）
	 * @param sprintdata 打印内容
	 * 执行成功，返回0，否则返回ER_COMWRITEFAIL、ER_NOCHATSERVICE中的其中一个
	 */
	public int printContent(String sprintdata) {
		int result = 0;
		try {
			if (mChatService != null) {
				// Text is encoded as GB2312. String.getBytes replaces characters outside that set
				// with a substitute byte instead of failing.
				mChatService.write(sprintdata.getBytes("GB2312"));
			} else {
				result = ER_NOCHATSERVICE;
			}
		} catch (UnsupportedEncodingException ue) {
			ue.printStackTrace();
			result = ER_COMWRITEFAIL;
		}
		return result;
	}
	
    /////////////////////////////////////////////////////
    //         通用基本指令
    /////////////////////////////////////////////////////


    /**
     * @brief 指令: ASCII BEL 设置蜂鸣器<br>
     * 数值：该指令无参数。<br>
     * 错误码：执行成功返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_printerBeep(){
        byte[] cmdBuf = {0x07};
        return sendCommand(cmdBuf);
    }
    
    /**
     * @brief 指令: ESC @ 打印机复位<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_printerReset() {    
        byte[]  cmdBuf = {0x1B, 0x40};
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 唤醒打印机<br>
     * <br>发送6个0字节后等待100毫秒。<br>
     * 数值：该指令无参数<br>
     * 错误码：成功执行返回0，等待被中断时返回ER_INTERRUPT。
     */
    public int NFCP_printerWake() {
        // Six zero bytes go out first, then a 100 ms pause gives the printer time to wake before
        // later commands. Only an interrupted sleep changes the return value.
        try {
            byte[] cmdBuf = new byte[6];
            sendCommand(cmdBuf);
            Thread.sleep(100);
        } catch (InterruptedException e) {
            return ER_INTERRUPT;
        }
        return 0;
    }
    
    /**
     * @brief 打印字符串<br>
     * <br>用打印机字体打印字符串<br>
     * 数值：<br>
     * @param cptr 打印的字符串<br>
     * 错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_printStr(String cptr) {
        return printContent(cptr);
    }

    /**
     * @brief 打印一行字符串
     * <br>在字符串后追加回车换行
     * @param cptr 字符串
     * 错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_printStrLine(String cptr) {
        String tmpStr = cptr + "\r\n";
        return printContent(tmpStr);
    } 
   
    /**
     * @brief 指令: ASCII LF 打印并进纸一行<br>
     * 数值：该指令无参数<br>
     * 错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_printLF(){
        byte[] cmdBuf = {0x0a};
        return sendCommand(cmdBuf);
    } 

    /**
     * @brief 指令: ASCII LF+CR 打印并进纸一行<br>
     * 数值：该指令无参数<br>
     * 错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_printCR()
    {
        // Sends LF followed by CR.
        byte[] cmdBuf = {0x0a, 0x0d};
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 实现字符二倍高二倍宽<br>
     * @param op 决定字符是二倍高二倍宽，op取值范围：0（取消《二倍高二倍宽》），1（实现《二倍高二倍宽》），其他值按0处理<br>
     * 错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_setFontDouble(int op) {
        // Any op other than 0 or 1 is replaced by 0, so only those two values ever reach the
        // printer.
        byte[] cmdBuf = new byte[]{0x1B, 0x47, (byte) op};
        if (op != 1 && op != 0)
            {
                cmdBuf[2] = 0;
            }
        return sendCommand(cmdBuf);
    } 
    
    /**
     * @brief 实现字符二倍粗<br>
     * @param op 决定字符是二倍粗，op取值范围：0(取消《二倍粗》），1（实现《二倍粗》），其他值按0处理<br>
     * 错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_setFontBold(int op) {
        byte[] cmdBuf = new byte[]{0x1B, 0x45, (byte) op};
        if (op != 1 && op != 0)
            {
                cmdBuf[2] = 0;
            }
        return sendCommand(cmdBuf);
    }
    
    /**
     * @brief 实现带下划线<br>
     * <br>本指令可以设定下划线
     *
     * <br>数值：0~2<br>
     * 错误码：执行成功返回0，否则返回ER_COMMRANGE、ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_setUnderLine(int num) {
        int result = 0; 
        // Out-of-range values return ER_COMMRANGE without sending anything.
        if (num > 2 || num < 0) { 
            result = ER_COMMRANGE; 
			return result;
        } 

        byte[] cmdBuf = new byte[]{0x1B, 0x2D, (byte) num}; 
        result = sendCommand(cmdBuf);
        return result; 
    }

    //////////////////////////////////////////////////////
    //            标准字符处理指令                       
    //////////////////////////////////////////////////////


    /**
     * @brief 换页 <br>
     * <br>发送ASCII FF。<br>
     */
    public int NFCP_feedToBlack() {
        byte[] cmdBuf = new byte[]{0x0C};
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 打印缓冲区的数据，并在竖方向进纸_deltaV点<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_feed(int _deltaV) { 
        // The (byte) cast keeps only the low 8 bits, so values above 255 wrap. For example, 300
        // sends 44.
        byte[] cmdBuf = new byte[]{0x1B, 0x4A, (byte) _deltaV};
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 每个字符之间增加额外的间隔<br>
     * <br>本指令设置每个字符的右边有额外的间隔。<br>
     * <br>数值：<br>
     * 每个字符后增加的点数<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     **/
    public int NFCP_setCharSpace(int charPitch) {
        byte[] cmdBuf = new byte[]{0x1B, 0x20, (byte) charPitch};
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 选择点行间距<br>
     * <br>本指令设定每行的点行间距。<br>
     * <br>数值：<br>
     * 点行间隔（0 <= n <= 255）<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_setLineSpace(int distance) {
        byte[] cmdBuf = new byte[]{0x1B, 0x33, (byte) distance};
        return sendCommand(cmdBuf);
    }


    /**
     * @brief 设定打印位置<br>
     * <br>设定绝对打印位置。<br>
     * <br>数值：<br>
     * @param abspos 绝对位置（低字节在前，高字节在后发送）<br>
     * <br>错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     **/
    public int NFCP_setAbsPosition(int abspos) {
        // The position is split into a low byte then a high byte. For example, 300 sends 44 and 1.
        byte[] cmdBuf = new byte[]{0x1B, 0x24, (byte) (abspos % 256), (byte) (abspos / 256)} ;
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 设定打印位置<br>
     * <br>设定从当前位置到相对位置的距离<br>
     * <br>数值：<br>
     * @param relpos 相对位置（低字节在前，高字节在后发送）<br>
     * <br>错误码：成功执行返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     **/
    public int NFCP_setRelPosition(int relpos) {
        // Uses the same low-then-high byte split as NFCP_setAbsPosition.
        byte[] cmdBuf = new byte[]{0x1B, 0x5C, (byte) (relpos % 256), (byte) (relpos / 256)} ;
        return sendCommand(cmdBuf);
    }

    /**
     * @brief 设定基准位置<br>
     *
     * <br>数值：ori 取值0~2<br>
     * <br>错误码：成功执行返回0，否则返回ER_COMMRANGE、ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_setSnapMode(int ori) {
        int result = 0; 
        if (ori > 2 || ori < 0) { 
            result = ER_COMMRANGE; 
            return result;
        } 
        byte[] cmdBuf = new byte[]{0x1B, 0x61, (byte) ori}; 
        result = sendCommand(cmdBuf);
        return result;
    }

    /**
     * @brief 选择字符方向(Rotation)<br>
     *
     * <br>数值：<br>
     * 范围：0 <= n < 4，超出范围时按0处理
     */
    public int NFCP_setRotation(int type) {
        int result = 0;
        byte[] cmdBuf = new byte[3]; 
        int orientation = 0;
        // Out-of-range types fall back to 0 instead of returning ER_COMMRANGE.
        if ( type < 0 || type > 3 )
        {
            orientation = 0;
        }
        else
        {
            orientation = type;
        }
        cmdBuf[0] = 0x1B;
        cmdBuf[1] = 0x56; 
        cmdBuf[2] = (byte) orientation; 
        result = sendCommand(cmdBuf);
        return result;
    }
    
    /**
     * @brief 设定最左位置（H）<br>
     * <br> 本指令设定最左位置。<br>
     * <br>错误码：执行成功返回0，否则返回ER_COMWRITEFAIL或ER_NOCHATSERVICE。
     */
    public int NFCP_setLeftMargin(int len)
    {
        int result = 0;

        // Same low-then-high split as the position commands. For example, 520 sends 8 and 2.
        byte   temp  = (byte)(len % 256);
        byte   temp2 = (byte)(len / 256);

        byte[] cmdBuf = new byte[]{0x1D, 0x4C, temp, temp2}; 

        result = sendCommand(cmdBuf);
        return result;
    }
    
}
