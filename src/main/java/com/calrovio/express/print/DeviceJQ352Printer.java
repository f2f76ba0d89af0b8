/*
 * Renders shipping labels and a test image for a JQ352 label printer through the inherited jpl
 * page-drawing object. printLogisticsInfo reads a LogisticsInfo, replaces missing text with empty
 * strings, and splits long strings into fixed-width rows. It then draws ruled blocks, text,
 * barcodes and a QR code onto one 560 by 1360 page and prints it. printTest does the same with a
 * bundled asset image, sizing the page to that image. The other overrides hand connection state
 * and closing to the superclass, so every print call starts a page, draws, prints, then feeds to
 * the next label.
 */
package com.calrovio.express.print;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.WriterException;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.LogisticsInfo;
import com.calrovio.express.print.printjlp.Image;
import com.calrovio.express.print.printjlp.JPL;
import com.calrovio.express.print.printjlp.Page;
import com.calrovio.express.print.printjlp.Text;
import com.calrovio.express.util.EncodingHandler;
import com.calrovio.express.util.FileUtil;
import com.calrovio.express.util.LogUtil;
import com.calrovio.express.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;

import net.gtr.framework.util.Loger;

/**
 * Adapts the inherited JQ printer to the DeviceXLPrinter interface, adding the label layout while
 * leaving connection handling to the superclass.
 */
public class DeviceJQ352Printer extends JQPrinter implements DeviceXLPrinter{

    /**
     * Package-private, so instances are created from within this package with the model passed
     * straight to the superclass.
     */
    DeviceJQ352Printer(Printer_define.PRINTER_MODEL model) {
        super(model);
    }

    /**
     * 读取 assets 中的测试图片并稍作缩小
     *
     * @return 缩放后的图片
     */
    private Bitmap getBitmapFromAsset() {
        // The factor 0.95 is applied to both axes, so a 400 by 300 asset becomes a 380 by 285
        // bitmap, and the filter flag smooths the downscaled pixels.
        Bitmap button_bitmap = null;
        AssetManager assetManager = App.getContext().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("test.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        button_bitmap = BitmapFactory.decodeStream(inputStream);
        // The stream is closed as soon as decoding has consumed it, whatever the decode result.
        FileUtil.closeQuietly(inputStream);
        Matrix matrix = new Matrix();
        //手动缩小一点点
        matrix.postScale(0.95f, 0.95f);
        button_bitmap = Bitmap.createBitmap(button_bitmap, 0, 0, button_bitmap.getWidth(),
                button_bitmap.getHeight(), matrix, true);
        return button_bitmap;
    }


    /**
     * Draws one complete label in a fixed pixel layout, top to bottom by y coordinate, and returns
     * the result of the page print. Optional text fields become empty strings, and each barcode is
     * skipped when its text is empty or cannot be encoded.
     */
    @Override
    public boolean printLogisticsInfo(LogisticsInfo input_info) {

        // Several fields are normalized to empty strings before drawing, so the draw calls below
        // never receive null for them.
        String logisName = input_info.getLogisName();
        String productType = input_info.getProductType();
        String bigpen = input_info.getBigPen();
        if (TextUtil.isEmpty(bigpen)) {
            bigpen = "";
        }
        String packagename = input_info.getPackageName();
        if (TextUtil.isEmpty(packagename)) {
            packagename = "";
        }
        String packagecode = input_info.getPackageCode();
        if (TextUtil.isEmpty(packagecode)) {
            packagecode = "";
        }
        Address receiverAddress = input_info.getReceiverAddress();
        Address senderAddress = input_info.getSenderAddress();
        // Area name and detail are joined with no separator to form one address string, which is
        // later cut into rows of 22 characters.
        String receiverDetail = receiverAddress.getAreaName() + receiverAddress.getDetail();
        String senderDetail = senderAddress.getAreaName() + senderAddress.getDetail();
        /**
         * 签收说明，切割成三个字符串
         */
        String signinfo = input_info.getSignInstructions();
        // Missing sign instructions are treated as empty, and a shorter text leaves the later
        // lines empty. Characters
        // 0-27, 28-54 and 55 onward become three lines, so a 70-character text splits 28 + 27 +
        // 15.
        if (signinfo == null) {
            signinfo = "";
        }
        String first = signinfo.substring(0, Math.min(28, signinfo.length())).toString();
        String second = signinfo.substring(Math.min(28, signinfo.length()), Math.min(55, signinfo.length())).toString();
        String third = signinfo.substring(Math.min(55, signinfo.length()), signinfo.length());
        // The three sign-instruction rows are logged so the split can be checked against the
        // printed result.
        LogUtil.i("first", first);
        LogUtil.i("second", second);
        LogUtil.i("third", third);


        // The face number drives both the middle barcode and the centered number under it.
        String faceNum = input_info.getFaceNumber();
        //面单号码
        if (TextUtil.isEmpty(input_info.getFaceNumber())) {
            faceNum = "";
        }
        String barCode = input_info.getBarCode();
        if (TextUtils.isEmpty(input_info.getBarCode())) {
            barCode = "";
        }
        String logisticsCompanyNum = input_info.getLogisticsCompanyNum();
        if (TextUtils.isEmpty(input_info.getLogisticsCompanyNum())) {
            logisticsCompanyNum = "";

        }
        // Print time is read by fixed offsets, as in a yyyy-MM-dd HH:mm:ss value followed by a
        // space and extra text. Characters 0 to 9 give the date and 11 to 18 the time, and
        // anything from index 20 on goes to the third row. A 19-character value fills date and
        // time and leaves the third row empty.
        String date = "";
        String min = "";
        String timeOther = "";
        if (!TextUtils.isEmpty(input_info.getPrintTime()) && input_info.getPrintTime().length() >= 10) {
            date = input_info.getPrintTime().substring(0, 10);
        }
        if (!TextUtils.isEmpty(input_info.getPrintTime()) && input_info.getPrintTime().length() >= 19) {
            min = input_info.getPrintTime().substring(11, 19);
        }
        if (!TextUtils.isEmpty(input_info.getPrintTime()) && input_info.getPrintTime().length() >= 20) {
            timeOther = input_info.getPrintTime().substring(20, input_info.getPrintTime().length());
        }

        String goodType = input_info.getGoodsType();
        String xlBarCodeUrl = input_info.getXlBarCodeUrl();
        String xlTelephone = input_info.getXlTelephone();

        /**
         * 定义纸张大小
         */

        jpl.page.start(0, 0, 560, 1360, Page.PAGE_ROTATE.x0);

        /**
         * 第一块物流信息
         */
        //物流公司名称↓
        jpl.graphic.line(0, 0, 560, 0, 5, JPL.COLOR.Black);
        // Company name at the top left, with a vertical rule at x 420 separating it from the
        // product type on the right.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 500, 10, logisName, 28, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        //物流运送类型↓
        jpl.graphic.line(420, 0, 420, 60, 3, JPL.COLOR.Black);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 430, 550, 10, productType, 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        //大头笔↓
        jpl.graphic.line(0, 60, 560, 60, 3, JPL.COLOR.Black);
        // The large 48-size text gets its own band between the rules at y 60 and y 130.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 560, 70, bigpen, 48, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        //快递公司终端码↓
        jpl.graphic.line(0, 130, 560, 130, 3, JPL.COLOR.Black);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 360, 145, packagename, 28, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        //为空时，不显示
        if (!TextUtils.isEmpty(packagecode)) {
            // If encoding fails the barcode is left out and the rest of the label still prints.
            try {
                // A 200 by 60 barcode placed at x 350, beside the package name, within the band
                // that ends at the y 200 rule.
                Bitmap LogisBig = EncodingHandler.createOneBarCode(packagecode,
                        200, 60);
                int width = LogisBig.getWidth();
                int height = LogisBig.getHeight();
                // The bitmap's actual width and height are passed, so the drawn area matches
                // whatever size the encoder returned. The value 128 is the same one the other
                // label images use, while printTest uses 190.
                jpl.image.drawOut(350, 145, width, height, jpl.image.CovertImageHorizontal(LogisBig, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        //发货人收件人↓

        //收
        jpl.graphic.line(0, 200, 560, 200, 3, JPL.COLOR.Black);
        // Receiver block, with the label character enlarged vertically and the name and phone on
        // the first row.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 210, "收", 26, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 205, receiverAddress.getPersonName()
                + "  " + receiverAddress.getPhone() +
                "    ", 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // Addresses longer than 22 characters break into two rows about 27 pixels apart. A
        // 30-character address prints 22 characters, then 8. No third row exists, so all text past
        // index 22 stays on the second row.
        if (receiverDetail.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 228, receiverDetail.substring(0, 22), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 255, receiverDetail.substring(22, receiverDetail.length()), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        } else {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 228, receiverDetail, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        }

        //寄
        jpl.graphic.line(0, 295, 560, 295, 3, JPL.COLOR.Black);

        // Sender block, laid out like the receiver block but 100 pixels lower, between the rules
        // at 295 and 390.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 305, "寄", 26, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 305, senderAddress.getPersonName() + "  " + senderAddress.getPhone() + "    ", 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        if (senderDetail.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 330, senderDetail.substring(0, 22), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 355, senderDetail.substring(22, senderDetail.length()), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        } else {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 330, senderDetail, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        }
        //面单条形码

        jpl.graphic.line(0, 390, 560, 390, 3, JPL.COLOR.Black);
        // Face-number barcode is 300 wide, placed at x 140.
        if (!TextUtils.isEmpty(faceNum)) {
            try {
                Bitmap LogisBig = EncodingHandler.createOneBarCode(faceNum,
                        300, 60);
                int width = LogisBig.getWidth();
                int height = LogisBig.getHeight();
                jpl.image.drawOut(140, 400, width, height, jpl.image.CovertImageHorizontal(LogisBig, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // The number is drawn centered under its barcode even when empty, which leaves that row
        // blank.
        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 550, 480, faceNum, 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);


        jpl.graphic.line(0, 520, 560, 520, 3, JPL.COLOR.Black);

        /**
         * 打印时间日期签收标志部分
         */

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 540, date, 17, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 560, min, 17, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 580, timeOther, 17, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 620, "打印时间", 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(102, 520, 102, 662, 3, JPL.COLOR.Black);

        // The three sign-instruction rows follow one another 20 pixels apart, with an empty row
        // printing as blank space.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 105, 450, 540, first, 16, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 105, 450, 560, second, 16, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 105, 450, 580, third, 16, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 120, 450, 620, "已验视", 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 360, 450, 620, "签收栏", 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);


        jpl.graphic.line(0, 662, 560, 662, 3, JPL.COLOR.Black);
        //条码打印
        if (!TextUtils.isEmpty(barCode)) {
            try {
                Bitmap LogisBig = EncodingHandler.createOneBarCode(barCode,
                        300, 60);
                int width = LogisBig.getWidth();
                int height = LogisBig.getHeight();
                jpl.image.drawOut(140, 690, width, height, jpl.image.CovertImageHorizontal(LogisBig, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 770, logisName, 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 240, 550, 770, barCode, 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 450, 550, 770, "已验视", 20, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.graphic.line(0, 802, 560, 802, 3, JPL.COLOR.Black);

        // Repeats receiver and sender for this section. A single-row address uses a right bound of
        // 450, and a split one uses 550.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 810, "收", 26, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 810, receiverAddress.getPersonName() + "  " + receiverAddress.getPhone() + "    ", 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        if (receiverDetail.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 840, receiverDetail.substring(0, 22), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 865, receiverDetail.substring(22, receiverDetail.length()), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        } else {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 840, receiverDetail, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        }
        //寄
        jpl.graphic.line(0, 895, 560, 895, 3, JPL.COLOR.Black);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 905, "寄", 26, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 903, senderAddress.getPersonName() + "  " + senderAddress.getPhone() + "    ", 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        if (senderDetail.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 925, senderDetail.substring(0, 22), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 947, senderDetail.substring(22, senderDetail.length()), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        } else {
            // The single-row sender address sits at y 930, while the split form starts at 925, so
            // the two cases are not vertically aligned.
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 930, senderDetail, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        }


        /**
         * 定义最下面的字
         */

        jpl.graphic.line(0, 973, 560, 973, 3, JPL.COLOR.Black);
        // Bottom block: a fixed caption on the left with a 240-pixel QR code under it, and service
        // details in a right-hand column starting at x 280.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 40, 140, 1000, "示例物流", 32, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        if (!TextUtils.isEmpty(xlBarCodeUrl)) {
            try {
                Bitmap LogisBig = EncodingHandler.createQRCodeWithLogo(xlBarCodeUrl, 240);
                int width = LogisBig.getWidth();
                int height = LogisBig.getHeight();
                jpl.image.drawOut(0, 1030, width, height, jpl.image.CovertImageHorizontal(LogisBig, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 40, 140, 1270, "支付宝-小程序", 16, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1000, "客服电话:" + xlTelephone, 22, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // The company-number row is drawn only when the value is non-empty, while the company and
        // goods-type rows always print, even with null concatenated into their text.
        if (!TextUtil.isEmpty(logisticsCompanyNum)) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1050, "面单号码:" + logisticsCompanyNum, 26, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        }
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1100, "快递公司:" + logisName, 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1150, "物品类型：" + goodType, 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1200, "已验视", 28, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // Outer border drawn last around the full 560 by 1350 area, inside the 1360-high page
        // started above.
        jpl.graphic.rect(0, 0, 560, 1350, 3, JPL.COLOR.Black);

        // Feed runs after print whatever its result, so the next label starts at the right
        // position even when this print reports failure.
        boolean printed = jpl.page.print();
        jpl.feedNextLabelBegin();

        // A failed write closes the connection, so the page went out only if its print did.
        return printed;
    }


    /**
     * disConnect and onFini both delegate to the superclass close, so either call ends the
     * connection.
     */
    @Override
    public void disConnect() {
        super.close();
    }

    @Override
    public boolean isConnected() {
        // Reports the inherited open flag without querying the device.
        return isOpen;
    }

    @Override
    public void onResume() {
        // Nothing to restore on resume, so this only logs.
        Loger.i("JQPrinter will do nothing while onResume");
    }


    @Override
    public void onFini() {
        super.close();
    }

    /**
     * Prints the bundled asset at its scaled size, with the page started at the origin and sized
     * exactly to the bitmap. The test page result is discarded, unlike printLogisticsInfo, and the
     * feed always runs afterwards.
     */
    @Override
    public void printTest() {
        Bitmap commonPrintBitmap = getBitmapFromAsset();
        int image_access_width = 0;
        int iamge_access_height = 0;
        //按照图片大小初始化页面
        int image_width = commonPrintBitmap.getWidth();
        int image_height = commonPrintBitmap.getHeight();
        jpl.page.start(image_access_width, iamge_access_height, image_width, image_height, Page.PAGE_ROTATE.x0);
        // Uses 190 instead of the 128 used for label images, so the same bitmap can render
        // differently here than on a label.
        byte[] imageData = jpl.image.CovertImageHorizontal(commonPrintBitmap, 190);
        jpl.image.drawOut(0, 0, image_width, image_height, imageData, false, Image.IMAGE_ROTATE.x0, 0, 0);
        jpl.page.print();
        jpl.feedNextLabelBegin();
    }
}
