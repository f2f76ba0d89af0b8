/*
 * Shows a titled screen that, when its arguments carry an exception, fills its text view with that
 * exception's full stack trace.
 */
package com.calrovio.express.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseFragment;
import com.calrovio.express.view.TitleManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.gtr.framework.app.LayoutResID;

@LayoutResID(R.layout.layout_disable)
public class DisableFragment extends BaseFragment {

    @BindView(R.id.hint)
    TextView hint;

    @Override
    protected TitleManager.Builder initTitleBuilder(TitleManager.Builder builder) {

        return builder.setTitle(getString(R.string.tab_disable))
                .setMode(TitleManager.TitleMode.HOME_PAGE);
    }

    @Override
    public void initView() {
        if (getArguments() != null){
            // The exception is looked up under its class's fully qualified name; without it the
            // text view keeps its layout text.
            Exception error = (Exception) getArguments().getSerializable(Exception.class.getName());
            if (error != null){
                // 创建StringWriter对象
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // The trace is written through the PrintWriter into the StringWriter's buffer, so
                // the shown text includes every frame and any causes.
                error.printStackTrace(pw);
                hint.setText(sw.toString());
            }
        }
    }
}
