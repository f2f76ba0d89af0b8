/*
 * Builds one shipping label from a LogisticsInfo and sends it to a JQ-model printer through the
 * jpl command object it gets from JQPrinter. Each print follows the same order: page.start opens a
 * 560 by 1360 page, lines, text and bitmap images are drawn at fixed coordinates, then page.print
 * sends the page and feedNextLabelBegin moves the paper to the next label. Empty fields become "",
 * and long strings are cut at fixed character positions into separate lines. A test print draws a
 * bundled asset image the same way, and the lifecycle methods map onto the parent's close and
 * isOpen.
 */
package com.calrovio.express.print;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * The jpl drawing object and the isOpen flag used below come from JQPrinter; this class only adds
 * the label layout and the interface methods.
 */
public class DeviceJQPrinter extends JQPrinter implements DeviceXLPrinter {//继承JqPrinter 内部可以获得jpl 实现DeviceXlPrinter 接口


    /**
     * Package-private, so only code in this package creates it; the model is passed straight to
     * JQPrinter.
     */
    DeviceJQPrinter(Printer_define.PRINTER_MODEL PRINTER_MODEL) {
        super(PRINTER_MODEL);
    }

    /**
     * Decodes the wxbus.jpg asset and closes the stream after decoding; the copy made at the end
     * keeps the full width and height.
     */
    private Bitmap getBitmapFromAsset() {
        AssetManager am = App.getContext().getAssets();
        InputStream is = null;
        try {
            is = am.open("wxbus.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap image = BitmapFactory.decodeStream(is);
        FileUtil.closeQuietly(is);
        // Full bounds and no matrix, so the result has the decoded image's size.
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), null, true);
        return image;
    }

    /**
     * Same steps as getBitmapFromAsset, reading wxbus2.jpg instead.
     */
    private Bitmap getBitmap2FromAsset() {
        AssetManager am = App.getContext().getAssets();
        InputStream is = null;
        try {
            is = am.open("wxbus2.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap image = BitmapFactory.decodeStream(is);
        FileUtil.closeQuietly(is);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), null, true);
        return image;
    }

    /**
     * Same steps as getBitmapFromAsset, reading wxbus3.jpg instead.
     */
    private Bitmap getBitmap3FromAsset() {
        AssetManager am = App.getContext().getAssets();
        InputStream is = null;
        try {
            is = am.open("wxbus3.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap image = BitmapFactory.decodeStream(is);
        FileUtil.closeQuietly(is);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), null, true);
        return image;
    }


    /**
     * Returns what page.print reports. Receiver and sender addresses are read without null checks,
     * so the LogisticsInfo must carry both.
     */
    @Override
    public boolean printLogisticsInfo(LogisticsInfo logisticsInfo) {//获得物流公司
        String logisname = logisticsInfo.getLogisName();
        String producttype = logisticsInfo.getProductType();//产品类型
        String bigpen = logisticsInfo.getBigPen();
        // An empty value still goes through drawOut below, so its row prints blank instead of
        // being skipped.
        if (TextUtil.isEmpty(bigpen))
            bigpen = "";
        String packagename = logisticsInfo.getPackageName();
        String packagecode = logisticsInfo.getPackageCode();
        Address receiver = logisticsInfo.getReceiverAddress();//获得收件人联系信息
        Address sender = logisticsInfo.getSenderAddress();
        // The area name joined to the detail, reused for both receiver blocks and split at 22
        // characters when longer.
        String addressee = receiver.getAreaName() + receiver.getDetail();//地区名 + 详细地址
        String postman = sender.getAreaName() + sender.getDetail();

        String insstr = logisticsInfo.getSignInstructions();//或得签收说明,
        // The sign-instruction text is cut at fixed indexes into 0–27, 28–54 and the rest, which
        // print as three 16-point lines. A shorter string leaves the later lines short or empty.
        if (TextUtil.isEmpty(insstr))
            insstr = "";
        // For a 60-character instruction, one holds 28 characters, two holds 27 and three holds
        // the last 5. The Math.min bounds keep each cut inside a shorter string.
        String one = insstr.substring(0, Math.min(28, insstr.length())).toString();  //截取点字符串
        String two = insstr.substring(Math.min(28, insstr.length()), Math.min(55, insstr.length())).toString();
        String three = insstr.substring(Math.min(55, insstr.length()), insstr.length());
        // Logs the three pieces so the split can be checked against the printed label.
        LogUtil.i("first", one);
        LogUtil.i("second", two);
        LogUtil.i("third", three);
        String facenumber = logisticsInfo.getFaceNumber();
        String barcode = logisticsInfo.getBarCode();
        String lcn = logisticsInfo.getLogisticsCompanyNum();
        // These default to empty, so a missing or short print time leaves its rows blank.
        String y = "";
        String yi = "";
        String san = "";
        if (TextUtil.isEmpty(logisticsInfo.getFaceNumber()))
            facenumber = "";
        if (TextUtil.isEmpty(logisticsInfo.getBarCode()))
            barcode = "";
        if (TextUtil.isEmpty(logisticsInfo.getLogisticsCompanyNum()))
            lcn = "";
        // The print time is split by position into three label lines. y gets the first 10
        // characters once the string reaches 10. yi gets characters 11 to 18 once the string
        // reaches 19. san gets everything from index 20 on.
        if (!TextUtil.isEmpty(logisticsInfo.getPrintTime()) && logisticsInfo.getPrintTime().length() >= 10)
            y = logisticsInfo.getPrintTime().substring(0, 10);
        if (TextUtil.isEmpty(logisticsInfo.getPackageName()))
            packagename = "";
        if (TextUtil.isEmpty(logisticsInfo.getPackageCode()))
            packagecode = "";
        // Traced on a 21-character time "AAAAAAAAAA BBBBBBBB C": y is "AAAAAAAAAA", yi is
        // "BBBBBBBB" and san is "C". The characters at index 10 and 19 are left out of every
        // piece.
        if (!TextUtil.isEmpty(logisticsInfo.getPrintTime()) && logisticsInfo.getPrintTime().length() >= 19)
            yi = logisticsInfo.getPrintTime().substring(11, 19);
        if (!TextUtil.isEmpty(logisticsInfo.getPrintTime()) && logisticsInfo.getPrintTime().length() >= 20)
            san = logisticsInfo.getPrintTime().substring(20, logisticsInfo.getPrintTime().length());
        // These three are not set to "" like the fields above; the two text values are joined
        // straight into captions lower down.
        String goodtype = logisticsInfo.getGoodsType();
        String bonusUrl = logisticsInfo.getXlBarCodeUrl();
        String xlTele = logisticsInfo.getXlTelephone();

        // Every coordinate below lies inside this 560 by 1360 page. The outer frame drawn last
        // stops at 1350.
        jpl.page.start(0, 0, 560, 1360, Page.PAGE_ROTATE.x0);
        // Horizontal 3-dot rules at y 0, 60, 130, 200, 295, 390, 520, 780 and 867 split the label
        // into rows.
        jpl.graphic.line(0, 0, 560, 0, 3, JPL.COLOR.Black);//绘图命令 画线
        //第二参数是 左侧左边 第三个是 右侧 左表 第四个右侧地标
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 500, 10, logisname, 28, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);//文本命令

        // A short vertical divider across the header row. The product type is drawn to its right,
        // from x 430 to 550.
        jpl.graphic.line(420, 0, 420, 60, 3, JPL.COLOR.Black);


        //产品类型
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 430, 550, 10, producttype, 24,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        jpl.graphic.line(0, 60, 560, 60, 3, JPL.COLOR.Black);

        // The 48-point text fills the band between the rules at 60 and 130.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 560, 70, bigpen, 48, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(0, 130, 560, 130, 3, JPL.COLOR.Black);
        // The package name ends at x 360. The package-code barcode is drawn from x 350 in the same
        // row.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 360, 145, packagename, 28, true,
                false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        // Android's TextUtils.isEmpty is true for null or "", so without a package code no barcode
        // is drawn and the row keeps only the name.
        if (!TextUtils.isEmpty(packagecode)) {//创建了一个bitmap 宽200 高60

            Bitmap bitmap = null;
            try {
                // Each one-dimensional code is rendered as a bitmap (200 by 60 here, so that it ends
                // at x 550 inside the 560-dot page) and thresholded at 128 into printer bytes. On
                // WriterException only this image is left out; the rest of the label still prints.
                bitmap = EncodingHandler.createOneBarCode(
                        packagecode, 200,
                        60);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                //再转换bitmap为打印机的byte类型输出

                jpl.image.drawOut(350, 145, width, height, jpl.image.CovertImageHorizontal(
                        bitmap, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);//图片命令
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // Receiver block: a bold 26-point mark with double vertical enlarge, then name and phone
        // at y 205 and the address below.
        jpl.graphic.line(0, 200, 560, 200, 3, JPL.COLOR.Black);
//收
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 210, "收", 26, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 205, receiver.getPersonName() + "  " + receiver.getPhone() + "    ", 20,//人的名字
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        // A 30-character address prints its first 22 characters at y 228 and the remaining 8 at y
        // 255. Up to 22 characters fit on one line at 228.
        if (addressee.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 228, addressee.substring(0, 22), 20,//人的地址
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 255, addressee.substring(22, addressee.length()), 20,//人的地址
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        } else
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 228, addressee, 20,//人的地址
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        // Closes the receiver block; the sender block follows with the same layout shifted to y
        // 305.
        jpl.graphic.line(0, 295, 560, 295, 3, JPL.COLOR.Black);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 305, "寄", 26, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 305, sender.getPersonName() + "  " + sender.getPhone() + "    ", 20,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        // Same 22-character split as the receiver, at rows 330 and 355.
        if (postman.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 330, postman.substring(0, 22), 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 355, postman.substring(22, postman.length()), 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        } else
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 330, postman, 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        // Face-number band, from this rule at 390 down to the rule at 520.
        jpl.graphic.line(0, 390, 560, 390, 3, JPL.COLOR.Black);
        // The 300 by 60 barcode drawn at x 140, y 400 spans x 140 to 440 and y 400 to 460, above
        // the number text at 480.
        if (!TextUtils.isEmpty(facenumber)) {//创建了一个bitmap 宽300 高60

            Bitmap bitmap = null;
            try {
                bitmap = EncodingHandler.createOneBarCode(
                        facenumber, 300,
                        60);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                //再转换bitmap为打印机的byte类型输出

                jpl.image.drawOut(140, 400, width, height, jpl.image.CovertImageHorizontal(
                        bitmap, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);//图片命令
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // Centered over x 0 to 550. It is drawn even when the number is empty, in which case the
        // row stays blank.
        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 550, 480, facenumber, 20,
                true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        // Bottom strip of the first part, 520 to 635: the print time sits in x 3 to 100 on the
        // left and the sign instructions sit right of the divider at x 102.
        jpl.graphic.line(0, 520, 560, 520, 3, JPL.COLOR.Black);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 540, y, 17, true, false, false,
                false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 560, yi, 17, true, false, false,
                false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 580, san, 17, true, false, false,
                false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // Caption for the three time pieces above it at y 540, 560 and 580.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 3, 100, 600, "打印时间", 20, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // Vertical divider that runs the full height of the strip, from 520 to 635.
        jpl.graphic.line(102, 520, 102, 635, 3, JPL.COLOR.Black);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 105, 450, 540, one, 16, false, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 105, 450, 560, two, 16, false, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 105, 450, 580, three, 16, false, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // The two captions share row 600 under the instruction lines; the second one starts at x
        // 360.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 120, 450, 600, "已验视", 20, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 360, 450, 600, "签收栏", 20, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // A thicker 5-dot rule ends the first part. The second part repeats the barcode and both
        // addresses.
        jpl.graphic.line(0, 635, 550, 635, 5, JPL.COLOR.Black);

        //添加条形码
        if (!TextUtils.isEmpty(barcode)) {//生成barcode 图片

            Bitmap bitmap = null;
            try {
                bitmap = EncodingHandler.createOneBarCode(
                        barcode, 300,
                        60);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                //再转换bitmap为打印机的byte类型输出

                jpl.image.drawOut(140, 670, width, height, jpl.image.CovertImageHorizontal(
                        bitmap, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);//图片命令
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // Company name, barcode digits and a caption share row 750, starting at x 20, 240 and 450.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 750, logisname, 20,
                true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 240, 550, 750, barcode, 20,
                true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 450, 550, 750, "已验视", 20,
                true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        jpl.graphic.line(0, 780, 560, 780, 3, JPL.COLOR.Black);
        //收件人
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 790, "收", 26, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);

        // This copy bounds the name line at x 450 instead of 550. Short addresses are bounded the
        // same way, and split addresses still run to 550.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 790, receiver.getPersonName() + "  " + receiver.getPhone() + "    ", 20,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        // Same 22-character split, here on rows 820 and 843.
        if (addressee.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 820, addressee.substring(0, 22), 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 843, addressee.substring(22, addressee.length()), 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        } else
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 820, addressee, 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);

        jpl.graphic.line(0, 867, 560, 867, 3, JPL.COLOR.Black);
        //寄件人
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 60, 875, "寄", 26, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x2, JPL.ROTATE.x0);

        // The sender copy uses rows 875, 897 and 920. A short address goes at 900.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 875, sender.getPersonName() + "  " + sender.getPhone() + "    ", 20,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        if (postman.length() > 22) {
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 897, postman.substring(0, 22), 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 550, 920, postman.substring(22, postman.length()), 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        } else
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 70, 450, 900, postman, 20,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        // A thick rule at 950 opens the footer, with fixed text at the left and the customer
        // details in a column at x 280.
        jpl.graphic.line(0, 950, 560, 950, 5, JPL.COLOR.Black);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 40, 140, 1000, "示例物流", 32,
                true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        // A 240-dot QR code at (0, 1030) reaches y 1270, the row where its caption is drawn. With
        // no URL the area stays empty and the caption still prints.
        if (!TextUtils.isEmpty(bonusUrl)) {//生成二维码的图片
            Bitmap bitmap = null;
            try {
                bitmap = EncodingHandler.createQRCodeWithLogo(bonusUrl, 240);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                //再转换bitmap为打印机的byte类型输出
                jpl.image.drawOut(0, 1030, width, height, jpl.image.CovertImageHorizontal(
                        bitmap, 128), false, Image.IMAGE_ROTATE.x0, 0, 0);//图片命令
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 40, 140, 1270, "支付宝-小程序", 16,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        // The right column rows sit 50 dots apart: 1000, 1050, 1100, 1150 and 1200.
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1000, "客服电话:" + xlTele, 22,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        // Only this row depends on a value. Without a company number, row 1050 is left blank and
        // the rows below do not move up.
        if (!TextUtil.isEmpty(lcn))
            jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1050, "面单号码:" + lcn, 26,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1100, "快递公司:" + logisname, 24,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1150, "物品类型：" + goodtype, 24,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 280, 550, 1200, "已验视", 28,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        // The frame is drawn last, over the whole page down to y 1350.
        jpl.graphic.rect(0, 0, 560, 1350, 3, JPL.COLOR.Black);

        // page.print must come before feedNextLabelBegin so the label finishes before the paper
        // moves to the next one.
        boolean printed = jpl.page.print();
        jpl.feedNextLabelBegin();

        // Barcode encoding failures are only logged; a failed write closes the connection, so the
        // page went out only if its print did.
        return printed;
    }

    /**
     * Same effect as onFini: both close through JQPrinter.
     */
    @Override
    public void disConnect() {
        super.close();
    }

    @Override
    public boolean isConnected() {
        // Reports the open flag kept by JQPrinter, not a check of the device.
        return isOpen;
    }

    @Override
    public void onResume() {
        // Nothing is reconnected on resume; the connection stays as it was.
        Loger.i("JQPrinter will do nothing while onResume");
    }

    @Override
    public void onFini() {
        super.close();
    }


    /**
     * Prints the first asset image at the top of a page. Nothing is returned, so the result of
     * page.print is not passed on.
     */
    @Override
    public void printTest() {
        Bitmap bitmap = getBitmapFromAsset();
        Bitmap bitmap1 = getBitmap2FromAsset();
        Bitmap bitmap2 = getBitmap3FromAsset();
        int width = 560;
        // A 400-dot-wide image gives dx of (560 - 400) / 2 = 80. An image wider than 560 would
        // give a negative value, so it is clamped to 0.
        int dx = (width - bitmap.getWidth()) / 2;
        if (dx < 0) {
            dx = 0;
        }

        int x = (width - bitmap1.getWidth()) / 2;
        int x1 = (width - bitmap1.getWidth()) / 2;

        // The page starts at x dx with the image's own width, so the image drawn at x 0 inside it
        // lands in the horizontal middle.
        jpl.page.start(dx, 0, bitmap.getWidth(), 1360, Page.PAGE_ROTATE.x0);
        // The test pages use a threshold of 190, while label barcodes use 128.
        byte[] byte0 = jpl.image.CovertImageHorizontal(bitmap, 190);
        byte[] byte1 = jpl.image.CovertImageHorizontal(bitmap1, 190);
        byte[] byte2 = jpl.image.CovertImageHorizontal(bitmap2, 190);
        jpl.image.drawOut(0, 0, bitmap.getWidth(), bitmap.getHeight(),
                byte0, false, Image.IMAGE_ROTATE.x0, 0, 0);

        jpl.page.print();
        jpl.feedNextLabelBegin();
    }
}
