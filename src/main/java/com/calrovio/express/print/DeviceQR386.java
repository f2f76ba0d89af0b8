/*
 * Prints the same courier label as the LPK130 device, but through the CPCL calls inherited from
 * PrintPP_CPCL. pageSetup opens a page, drawLine, drawText and drawGraphic place content on it,
 * and print sends it. printLogisticsInfo normalizes the LogisticsInfo fields and splits the print
 * time, signing notes and long addresses into lines. It then draws each section from top to bottom
 * before a single print call. The class holds no Context and reads its test asset through
 * App.getContext(). Its resume and fini hooks only log, which leaves disConnect as the only method
 * here that ends the connection.
 */
package com.calrovio.express.print;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.WriterException;
import com.qr.print.PrintPP_CPCL;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.LogisticsInfo;
import com.calrovio.express.util.EncodingHandler;
import com.calrovio.express.util.FileUtil;
import com.calrovio.express.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;

import net.gtr.framework.util.Loger;

/**
 * QR386 打印机
 */

public class DeviceQR386 extends PrintPP_CPCL implements DeviceXLPrinter {

    /**
     * Same layout as the LPK130 label, drawn through the CPCL base on a 562 x 1400 page, with 1
     * instead of 3 as the first drawLine argument. Sections from the second barcode down sit about
     * 10 units lower. Nothing here catches anything but WriterException. Returns whether the page
     * went out: a failed write disconnects.
     */
    @Override
    public boolean printLogisticsInfo(LogisticsInfo printInfo) {

        //快递公司名字（例如：中通快递）
        String logisName = printInfo.getLogisName();
        //物品类型(例如：文件)
        String productType = printInfo.getProductType();
        //大笔名
        String bigpen = printInfo.getBigPen();
        // Null or empty fields become "" before drawing, so drawText gets a string rather than
        // null.
        if (TextUtil.isEmpty(bigpen)) {
            bigpen = "";
        }
        //包裹名称
        String packagename = printInfo.getPackageName();
        if (TextUtil.isEmpty(packagename)) {
            packagename = "";
        }
        //包裹 编号（例如：1）
        String packagecode = printInfo.getPackageCode();
        if (TextUtil.isEmpty(packagecode)) {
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
        // Three note lines of characters 0-27, 28-54 and the rest. A shorter or missing text leaves
        // the later lines short or empty.
        if (TextUtil.isEmpty(signinfo)) {
            signinfo = "";
        }
        // For example, a 40-character note gives lines of 28 and 12 characters and an empty third
        // line.
        String first = signinfo.substring(0, Math.min(28, signinfo.length())).toString();
        String second = signinfo.substring(Math.min(28, signinfo.length()), Math.min(55, signinfo.length())).toString();
        String third = signinfo.substring(Math.min(55, signinfo.length()), signinfo.length());
        //运单号
        String faceNum = printInfo.getFaceNumber();
        if (TextUtil.isEmpty(printInfo.getFaceNumber())) {
            faceNum = "";
        }
        //运单号条形码
        String barCode = printInfo.getBarCode();
        if (TextUtil.isEmpty(printInfo.getBarCode())) {
            barCode = "";
        }
        //面单号(快递公司编号)
        String logisticsCompanyNum = printInfo.getLogisticsCompanyNum();
        if (TextUtil.isEmpty(printInfo.getLogisticsCompanyNum())) {
            logisticsCompanyNum = "";
        }
        String date = "";
        String min = "";
        String timeOther = "";
        // Print time is sliced by position into characters 0-9, 11-18 and 20 onward. A
        // 19-character value shaped like yyyy-MM-dd HH:mm:ss splits into a date and a time with an
        // empty remainder, and a value of exactly 20 characters also leaves the remainder empty.
        if (!TextUtil.isEmpty(printInfo.getPrintTime()) && printInfo.getPrintTime().length() >= 10) {
            date = printInfo.getPrintTime().substring(0, 10);
        }
        if (!TextUtil.isEmpty(printInfo.getPrintTime()) && printInfo.getPrintTime().length() >= 19) {
            min = printInfo.getPrintTime().substring(11, 19);
        }
        if (!TextUtil.isEmpty(printInfo.getPrintTime()) && printInfo.getPrintTime().length() >= 20) {
            timeOther = printInfo.getPrintTime().substring(20, printInfo.getPrintTime().length());
        }
        Log.i("DeviceLPK", String.valueOf(printInfo.getPrintTime()));
        Log.i("DeviceLPK 2 ", date + min + timeOther);
        //物品类型(箱子)
        String goodType = printInfo.getGoodsType();

        //快递二维码
        String xlBarCodeUrl = printInfo.getXlBarCodeUrl();
        //客服电话
        String xlTelephone = printInfo.getXlTelephone();
        // The page is 562 wide, while the lines span only 0 to 560. Every draw call below adds to
        // this page, and nothing is sent until print, so new content must go between the two
        // calls.
        pageSetup(562, 1400);
        //边框和顶部
        drawLine(1, 0, 0, 560, 0, true);
        // The side borders are drawn first in this class, with the left one at x 1 rather than 0.
        // Both stop at 1350, level with the bottom line.
        drawLine(1, 1, 0, 1, 1350, true);
        drawLine(1, 560, 0, 560, 1350, true);
        // Top text starts at y 10 here, against 15 on the LPK130 label.
        drawText(10, 10, logisName, 3, 0, 1, false, false);
        drawLine(1, 420, 0, 420, 60, true);
        drawText(430, 10, productType, 2, 0, 0, false, false);
        drawLine(1, 0, 60, 560, 60, true);
        drawText(10, 70, bigpen, 4, 0, 1, false, false);
        drawLine(1, 0, 130, 560, 130, true);
        drawText(10, 145, packagename, 3, 0, 1, false, false);
        //包裹编号条形码
        if(!TextUtils.isEmpty(packagecode)) {
            try {
                // drawGraphic gets the same width and height used to generate the bitmap; change
                // both together when resizing. 170 wide, it ends at x 552, inside the page.
                Bitmap bitmapBarCode = EncodingHandler.createOneBarCode(packagecode, 170, 60);
                drawGraphic(382, 145, 170, 60, bitmapBarCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        drawLine(1, 0, 200, 560, 200, true);
        drawText(10, 210, "收", 3, 0, 1, false, false);
        drawText(50, 205, receiverAddress.getPersonName() + "  " + receiverAddress.getPhone() + "    ", 2, 0, 0, false, false);
        if (receiverDetail.length() > 22) {
            drawText(50, 230, receiverDetail.substring(0, 22), 2, 0, 0, false, false);
            drawText(50, 255, receiverDetail.substring(22, receiverDetail.length()), 2, 0, 0, false, false);
        } else {
            drawText(50, 235, receiverDetail, 2, 0, 0, false, false);
        }
        drawLine(1, 0, 295, 560, 295, true);
        drawText(10, 310, "寄", 3, 0, 1, false, false);
        drawText(50, 305, senderAddress.getPersonName() + "  " + senderAddress.getPhone() + "    ", 2, 0, 0, false, false);
        if (senderDetail.length() > 22) {
            drawText(50, 330, senderDetail.substring(0, 22), 2, 0, 0, false, false);
            drawText(50, 355, senderDetail.substring(22, senderDetail.length()), 2, 0, 0, false, false);
        } else {
            drawText(50, 335, senderDetail, 2, 0, 0, false, false);
        }
        drawLine(1, 0, 390, 560, 390, true);
        // faceNum is "" when missing, so the barcode is skipped, but the number text below is
        // still drawn as an empty string.
        if (!TextUtils.isEmpty(faceNum)) {
            try {
                Bitmap bitmapBarCode = EncodingHandler.createOneBarCode(faceNum, 380, 70);
                // At 380 wide starting at x 72, the barcode ends at x 452. As with the package
                // barcode, the size passed to drawGraphic matches the size the bitmap was
                // generated at.
                drawGraphic(72, 400, 380, 70, bitmapBarCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        drawText(150, 480, faceNum, 2, 0, 0, false, false);
        drawLine(1, 0, 520, 560, 520, true);
        drawText(10, 540, date, 1, 0, 1, false, false);
        drawText(10, 560, min, 1, 0, 1, false, false);
        drawText(10, 580, timeOther, 1, 0, 1, false, false);
        drawText(10, 620, "打印时间", 2, 0, 0, false, false);
        // The divider runs down to 660 so that it meets the separator line drawn at 660.
        drawLine(1, 113, 520, 113, 660, true);
        drawText(120, 540, first, 1, 0, 0, false, false);
        drawText(120, 560, second, 1, 0, 0, false, false);
        drawText(120, 580, third, 1, 0, 0, false, false);
        drawText(150, 620, "已验视", 2, 0, 0, false, false);
        drawText(320, 620, "签收栏", 2, 0, 0, false, false);
        // From this separator down, positions sit about 10 units below the LPK130 layout, so
        // moving one section means checking every section beneath it.
        drawLine(1, 0, 660, 560, 660, true);
        if (!TextUtils.isEmpty(barCode)) {
            try {
                Bitmap bitmapBarCode = EncodingHandler.createOneBarCode(barCode, 380, 70);
                drawGraphic(72, 675, 380, 70, bitmapBarCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        drawText(20, 760, logisName, 2, 0, 1, false, false);
        drawText(240, 760, barCode, 2, 0, 1, false, false);
        drawText(450, 760, "已验视", 2, 0, 1, false, false);
        drawLine(1, 0, 790, 560, 790, true);
        drawText(10, 800, "收", 3, 0, 1, false, false);
        drawText(50, 800, receiverAddress.getPersonName() + "  " + receiverAddress.getPhone() + "    ", 2, 0, 0, false, false);
        // This uses the same single wrap at 22 characters as the upper receiver block: a
        // 40-character detail prints as 22 characters then 18.
        if (receiverDetail.length() > 22) {
            drawText(50, 830, receiverDetail.substring(0, 22), 2, 0, 0, false, false);
            drawText(50, 855, receiverDetail.substring(22, receiverDetail.length()), 2, 0, 0, false, false);
        } else {
            drawText(50, 830, receiverDetail, 2, 0, 0, false, false);
        }
        drawLine(1, 0, 882, 560, 882, true);
        drawText(10, 888, "寄", 3, 0, 1, false, false);
        drawText(50, 888, senderAddress.getPersonName() + "  " + senderAddress.getPhone() + "    ", 2, 0, 0, false, false);
        // Wrapped sender lines go at 913 and 938. An unwrapped detail also uses 913, whereas the
        // upper sender block moves it to 335.
        if (senderDetail.length() > 22) {
            drawText(50, 913, senderDetail.substring(0, 22), 2, 0, 0, false, false);
            drawText(50, 938, senderDetail.substring(22, senderDetail.length()), 2, 0, 0, false, false);
        } else {
            drawText(50, 913, senderDetail, 2, 0, 0, false, false);
        }
        drawLine(1, 0, 970, 560, 970, true);
        drawText(50, 1000, "示例物流", 2, 0, 1, false, false);
        if(!TextUtil.isEmpty(xlBarCodeUrl)) {
            try {
                Bitmap bitmap = EncodingHandler.createQRCodeWithLogo(xlBarCodeUrl, 240);
                // The QR image is 240 square starting at y 1030, so it ends at 1270, where the
                // caption below begins.
                drawGraphic(0, 1030, 240, 240, bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        drawText(20, 1270, "支付宝-小程序", 1, 0, 0, false, false);
        drawText(280, 1000, "客服电话:" + xlTelephone, 2, 0, 0, false, false);
        // The company number line appears only when a number is present, which leaves a gap at
        // 1050 otherwise.
        if (!TextUtils.isEmpty(logisticsCompanyNum)) {
            drawText(280, 1050, "面单号码:" + logisticsCompanyNum, 2, 0, 0, false, false);
        }
        drawText(280, 1100, "快递公司:" + logisName, 2, 0, 0, false, false);
        drawText(280, 1150, "物品类型:" + goodType, 2, 0, 0, false, false);
        // Drawn at 1230, 30 units lower than on the LPK130 label.
        drawText(280, 1230, "已验视", 3, 0, 0, false, false);
        drawLine(1, 0, 1350, 560, 1350, true);
        // The result of print is not checked. Success is reported as the connection state
        // afterward, through isConnected inherited from the CPCL base.
        print(0, 1);

        return isConnected();
    }

    private Bitmap getBitmapFromAsset() {
        // With no Context field in this class, assets come from the application Context returned
        // by App.getContext().
        AssetManager assetManager = App.getContext().getAssets();

        InputStream istr = null;
        try {
            // A failure to open the asset is only logged, and istr is left null for decodeStream.
            istr = assetManager.open("test.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        // The stream is closed after decoding in either case.
        FileUtil.closeQuietly(istr);
        return bitmap;
    }

    @Override
    public void onResume() {
        // Both lifecycle hooks only log, so the connection stays open through resume and fini.
        Loger.i("QRPrinter will do nothing while onResume");
    }

    @Override
    public void onFini() {
        Loger.i(" onFini QRPrinter");
    }

    @Override
    public void printTest()
    {
        Bitmap bitmap = getBitmapFromAsset();
        // The test page keeps the fixed label size instead of the image size. It passes 0 for
        // drawGraphic's width and height, while the label code passes the size each bitmap was
        // generated at.
        pageSetup(562, 1400);
        drawGraphic(0, 0, 0, 0, bitmap);
        print(0, 1);
    }

    @Override
    public void disConnect() {
        // Maps the interface's disConnect onto the CPCL base's disconnect.
        super.disconnect();
    }


}
