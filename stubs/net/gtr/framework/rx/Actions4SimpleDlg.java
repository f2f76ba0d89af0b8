// Stand-in for net.gtr.framework's Actions4SimpleDlg: what a simple dialog shows and does, passed as a Serializable argument.
package net.gtr.framework.rx;

import android.view.View;

import java.io.Serializable;

/**
 * Either a ready view (layoutView) or the texts and button listeners of a standard dialog. Views
 * and listeners cannot be serialized, so they are transient: they survive only while the
 * arguments bundle is not written out.
 */
public class Actions4SimpleDlg implements Serializable {
    public transient View layoutView;
    public String title;
    public String message;
    public String confirmBtnText;
    public String cancelBtnText;
    public String moreText;
    public transient View.OnClickListener confirmListener;
    public transient View.OnClickListener cancelListener;
    public transient View.OnClickListener moreListener;
}
