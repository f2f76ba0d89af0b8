/*
 * Prints courier labels on a printer driven by the LPK130 base class, using its inherited NFCP
 * page calls. printLogisticsInfo reads a LogisticsInfo, turns empty fields into empty strings, and
 * splits the print time, signing notes and long addresses into fixed-width lines. It then builds
 * one page between NFCP_createPage and NFCP_printPage. EncodingHandler renders the barcodes and
 * the QR image to bitmaps before they are placed on the page. The lifecycle methods map the
 * DeviceXLPrinter hooks onto the base class's connection calls, and printTest sends a bundled
 * asset image through the same page calls.
 */
package com.calrovio.express.print;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belnonex.sdk.LPK130;
import com.google.zxing.WriterException;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.LogisticsInfo;
import com.calrovio.express.util.EncodingHandler;
import com.calrovio.express.util.FileUtil;
import com.calrovio.express.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * LPK130 打印机
 */

public class DeviceLPK130 extends LPK130 implements DeviceXLPrinter{

    /**
     * Kept only so getBitmapFromAsset can open the bundled test image; the base class is given the
     * same Context separately in the constructor.
     */
    private Context context;

    /**
     * Package-private, so instances are created from within the print package. The Handler goes
     * straight to the LPK130 base and is not stored here.
     */
    DeviceLPK130(Context context,Handler handler){
        super(context, handler);
        this.context = context;
    }

    /**
     * Lays out one label on a 560 x 1400 page: header, receiver and sender blocks, waybill
     * barcode, print time and signing notes, a lower section repeating the addresses under a
     * second barcode, then the QR and contact block. Returns whether the page went out.
     */
    @Override
    public boolean printLogisticsInfo(LogisticsInfo printInfo) {

        //快递公司名字（例如：中通快递）
        String logisName = printInfo.getLogisName();
        //物品类型(例如：文件)
        String productType = printInfo.getProductType();
        //大笔名
        String bigpen = printInfo.getBigPen();
        // Null or empty fields become "" so the page text calls get a string rather than null.
        if (TextUtils.isEmpty(bigpen)) {
            bigpen = "";
        }
        //包裹名称
        String packagename = printInfo.getPackageName();
        if (TextUtils.isEmpty(packagename)) {
            packagename = "";
        }
        //包裹 编号（例如：1）
        String packagecode = printInfo.getPackageCode();
        if (TextUtils.isEmpty(packagecode)) {
            packagecode = "";
        }
        //收件人地址信息
        Address receiverAddress = printInfo.getReceiverAddress();
        //寄件人地址信息
        Address senderAddress = printInfo.getSenderAddress();
        //收件人详细地址
        String receiverDetail = receiverAddress.getAreaName() + receiverAddress.getDetail();
        //寄件人详细地址
        String senderDetail = senderAddress.getAreaName() + senderAddress.getDetail();
        //签名需知
        String signinfo = printInfo.getSignInstructions();
        // Signing notes print as three lines: characters 0-27, 28-54, and the rest. Shorter or
        // missing text leaves the later lines empty.
        if (TextUtils.isEmpty(signinfo)) {
            signinfo = "";
        }
        // For example, a 60-character note gives lines of 28, 27 and 5 characters, and a
        // 20-character note gives 20, 0 and 0.
        String first = signinfo.substring(0, Math.min(28, signinfo.length()));
        String second = signinfo.substring(Math.min(28, signinfo.length()), Math.min(55, signinfo.length()));
        String third = signinfo.substring(Math.min(55, signinfo.length()), signinfo.length());
        //运单号
        String faceNum = printInfo.getFaceNumber();
        if (TextUtils.isEmpty(printInfo.getFaceNumber())) {
            faceNum = "";
        }
        //运单号条形码
        String barCode = printInfo.getBarCode();
        if (TextUtils.isEmpty(printInfo.getBarCode())) {
            barCode = "";
        }
        //面单号(快递公司编号)
        String logisticsCompanyNum = printInfo.getLogisticsCompanyNum();
        if (TextUtils.isEmpty(printInfo.getLogisticsCompanyNum())) {
            logisticsCompanyNum = "";
        }
        String date = "";
        String min = "";
        String timeOther = "";
        // Print time is cut by position: characters 0-9 become the date, 11-18 the time, and 20
        // onward any suffix. A 19-character value shaped like yyyy-MM-dd HH:mm:ss gives a date and
        // a time with an empty suffix. A value of 10 to 18 characters gives only the date.
        if (!TextUtils.isEmpty(printInfo.getPrintTime()) && printInfo.getPrintTime().length() >= 10) {
            date = printInfo.getPrintTime().substring(0, 10);
        }
        if (!TextUtils.isEmpty(printInfo.getPrintTime()) && printInfo.getPrintTime().length() >= 19) {
            min = printInfo.getPrintTime().substring(11, 19);
        }
        // A value of exactly 20 characters passes this check and yields an empty suffix, because
        // substring(20, 20) is empty.
        if (!TextUtils.isEmpty(printInfo.getPrintTime()) && printInfo.getPrintTime().length() >= 20) {
            timeOther = printInfo.getPrintTime().substring(20, printInfo.getPrintTime().length());
        }
        // Logs the raw print time and the joined pieces, under the same tags the QR386 class uses.
        Log.i("DeviceLPK", String.valueOf(printInfo.getPrintTime()));
        Log.i("DeviceLPK 2 ", date + min + timeOther);
        //物品类型(箱子)
        String goodType = printInfo.getGoodsType();

        //快递二维码
        String xlBarCodeUrl = printInfo.getXlBarCodeUrl();
        //客服电话
        String xlTelephone = printInfo.getXlTelephone();

        try {
            // Every NFCP_Page_* call below draws onto this page, and nothing reaches the printer
            // until NFCP_printPage, so new content must stay between the two calls. The page is
            // 1400 high, but the frame stops at 1350.
            NFCP_createPage(560, 1400);

            //边框和顶部
            NFCP_Page_drawLine(3, 0, 0, 560, 0);
            NFCP_Page_setText(20, 15, logisName, 3, 0, 1, false, false);
            NFCP_Page_drawLine(3, 420, 0, 420, 60);
            NFCP_Page_setText(430, 15, productType, 2, 0, 0, false, false);
            NFCP_Page_drawLine(3, 0, 60, 560, 60);
            NFCP_Page_setText(20, 70, bigpen, 4, 0, 1, false, false);
            NFCP_Page_drawLine(3, 0, 130, 560, 130);
            NFCP_Page_setText(20, 145, packagename, 3, 0, 1, false, false);
            //包裹编号条形码
            if (!TextUtils.isEmpty(packagecode)) {
                // A WriterException here skips only this image, and the rest of the label still
                // prints. The waybill barcode, the lower barcode and the QR code are guarded the
                // same way.
                try {
                    Bitmap bitmap = EncodingHandler.createOneBarCode(packagecode, 200, 40);
                    NFCP_Page_printBitmap(350, 145, bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            NFCP_Page_drawLine(3, 0, 200, 560, 200);
            NFCP_Page_setText(10, 210, "收", 3, 0, 1, false, false);
            NFCP_Page_setText(50, 205, receiverAddress.getPersonName() + "  " + receiverAddress.getPhone() + "    ", 2, 0, 0, false, false);
            // The receiver and sender Address objects are used without a null check, so both must
            // be present. A detail longer than 22 characters wraps once at index 22: a
            // 30-character detail prints as 22 then 8, and the second line takes the entire rest.
            if (receiverDetail.length() > 22) {
                NFCP_Page_setText(50, 230, receiverDetail.substring(0, 22), 2, 0, 0, false, false);
                NFCP_Page_setText(50, 255, receiverDetail.substring(22, receiverDetail.length()), 2, 0, 0, false, false);
            } else {
                NFCP_Page_setText(50, 235, receiverDetail, 2, 0, 0, false, false);
            }
            NFCP_Page_drawLine(3, 0, 295, 560, 295);
            NFCP_Page_setText(10, 310, "寄", 3, 0, 1, false, false);
            NFCP_Page_setText(50, 305, senderAddress.getPersonName() + "  " + senderAddress.getPhone() + "    ", 2, 0, 0, false, false);
            if (senderDetail.length() > 22) {
                NFCP_Page_setText(50, 330, senderDetail.substring(0, 22), 2, 0, 0, false, false);
                NFCP_Page_setText(50, 355, senderDetail.substring(22, senderDetail.length()), 2, 0, 0, false, false);
            } else {
                NFCP_Page_setText(50, 335, senderDetail, 2, 0, 0, false, false);
            }
            NFCP_Page_drawLine(3, 0, 390, 560, 390);
            if (!TextUtil.isEmpty(faceNum)) {
                try {
                    Bitmap bitmap = EncodingHandler.createOneBarCode(faceNum, 500, 70);
                    NFCP_Page_printBitmap(48, 400, bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            // The waybill number text is drawn even when faceNum is empty, in which case the
            // barcode above is skipped and this line draws an empty string.
            NFCP_Page_setText(240, 480, faceNum, 2, 0, 0, false, false);
            NFCP_Page_drawLine(3, 0, 520, 560, 520);
            NFCP_Page_setText(10, 540, date, 1, 0, 1, false, false);
            NFCP_Page_setText(10, 560, min, 1, 0, 1, false, false);
            NFCP_Page_setText(10, 580, timeOther, 1, 0, 1, false, false);
            NFCP_Page_setText(10, 620, "打印时间", 2, 0, 0, false, false);
            // This vertical divider runs from 520 to 650 and separates the time column from the
            // signing notes.
            NFCP_Page_drawLine(3, 115, 520, 115, 650);
            NFCP_Page_setText(120, 540, first, 1, 0, 0, false, false);
            NFCP_Page_setText(120, 560, second, 1, 0, 0, false, false);
            NFCP_Page_setText(120, 580, third, 1, 0, 0, false, false);
            NFCP_Page_setText(150, 620, "已验视", 2, 0, 0, false, false);
            NFCP_Page_setText(320, 620, "签收栏", 2, 0, 0, false, false);
            // The first argument is 5 here against 3 on every other line, which sets this
            // separator apart between the upper and lower halves.
            NFCP_Page_drawLine(5, 0, 650, 560, 650);
            if (!TextUtil.isEmpty(barCode)) {
                try {
                    Bitmap bitmap = EncodingHandler.createOneBarCode(barCode, 500, 70);
                    NFCP_Page_printBitmap(48, 665, bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            // The lower half repeats the addresses at new y offsets, so layout changes to the
            // upper address blocks must be copied here, including the 22-character wrap.
            NFCP_Page_setText(20, 750, logisName, 2, 0, 1, false, false);
            NFCP_Page_setText(240, 750, barCode, 2, 0, 1, false, false);
            NFCP_Page_setText(450, 750, "已验视", 2, 0, 1, false, false);
            NFCP_Page_drawLine(3, 0, 780, 560, 780);
            NFCP_Page_setText(10, 790, "收", 3, 0, 1, false, false);
            NFCP_Page_setText(50, 790, receiverAddress.getPersonName() + "  " + receiverAddress.getPhone() + "    ", 2, 0, 0, false, false);
            if (receiverDetail.length() > 22) {
                NFCP_Page_setText(50, 820, receiverDetail.substring(0, 22), 2, 0, 0, false, false);
                NFCP_Page_setText(50, 845, receiverDetail.substring(22, receiverDetail.length()), 2, 0, 0, false, false);
            } else {
                NFCP_Page_setText(50, 820, receiverDetail, 2, 0, 0, false, false);
            }
            NFCP_Page_drawLine(3, 0, 870, 560, 870);
            NFCP_Page_setText(10, 880, "寄", 3, 0, 1, false, false);
            NFCP_Page_setText(50, 880, senderAddress.getPersonName() + "  " + senderAddress.getPhone() + "    ", 2, 0, 0, false, false);
            if (senderDetail.length() > 22) {
                NFCP_Page_setText(50, 905, senderDetail.substring(0, 22), 2, 0, 0, false, false);
                // The wrapped sender line sits 23 units below the first here, while the other
                // address blocks use a 25-unit gap.
                NFCP_Page_setText(50, 928, senderDetail.substring(22, senderDetail.length()), 2, 0, 0, false, false);
            } else {
                NFCP_Page_setText(50, 900, senderDetail, 2, 0, 0, false, false);
            }
            NFCP_Page_drawLine(3, 0, 960, 560, 960);
            NFCP_Page_setText(50, 1000, "示例物流", 2, 0, 1, false, false);
            if (!TextUtils.isEmpty(xlBarCodeUrl)) {
                try {
                    Bitmap bitmap = EncodingHandler.createQRCodeWithLogo(xlBarCodeUrl, 240);
                    NFCP_Page_printBitmap(0, 1030, bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            NFCP_Page_setText(50, 1270, "支付宝-小程序", 1, 0, 0, false, false);
            NFCP_Page_setText(280, 1000, "客服电话:" + xlTelephone, 2, 0, 0, false, false);
            // The company number line is drawn only when a number is present. The lines after it
            // keep fixed positions, so a missing number leaves a gap at 1050.
            if (!TextUtil.isEmpty(logisticsCompanyNum)) {
                NFCP_Page_setText(280, 1050, "面单号码:" + logisticsCompanyNum, 2, 0, 0, false, false);
            }
            NFCP_Page_setText(280, 1100, "快递公司:" + logisName, 2, 0, 0, false, false);
            NFCP_Page_setText(280, 1150, "物品类型:" + goodType, 2, 0, 0, false, false);
            NFCP_Page_setText(280, 1200, "已验视", 3, 0, 0, false, false);
            NFCP_Page_drawLine(3, 0, 1350, 560, 1350);
            // The left and right borders run from 0 to 1350 and close the frame together with the
            // top line and the line at 1350.
            NFCP_Page_drawLine(3, 0, 0, 0, 1350);
            NFCP_Page_drawLine(3, 560, 0, 560, 1350);
            // A zero return from NFCP_printPage counts as success, and any other code gives false.
            return NFCP_printPage(0, 1) == 0;

        } catch (UnsupportedEncodingException e) {
            // If any call in the try throws UnsupportedEncodingException, the page is abandoned
            // before printing and the method falls through to return false.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void disConnect() {
        // disConnect and onFini both close the device through the same base call.
        super.closeDevice();
    }

    @Override
    public boolean isConnected() {
        return super.isDeviceConnected();
    }

    @Override
    public void onResume() {
        // Resuming hands off to the base service. The QR386 device only logs at this point.
        super.resumeService();
    }

    @Override
    public void onFini() {
        super.closeDevice();
    }

    @Override
    public void printTest()
    {
        // The page is sized to the image and the image is drawn at the origin. The NFCP_printPage
        // result is ignored, so a failed test print is not reported.
        Bitmap bitmap = getBitmapFromAsset();
        NFCP_createPage(bitmap.getWidth(), bitmap.getHeight());
        NFCP_Page_printBitmap(0, 0, bitmap);
        NFCP_printPage(0, 1);
    }

    private Bitmap getBitmapFromAsset() {
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        try {
            // If the asset cannot be opened, the exception is only logged, and istr stays null
            // when it is passed to decodeStream.
            istr = assetManager.open("test.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        // The stream is closed after decoding whether or not a bitmap came back.
        FileUtil.closeQuietly(istr);
        return bitmap;
    }

}
