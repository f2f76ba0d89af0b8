/*
 * Lists every SignatureType in enum order by its description, and on a tap returns that type's id
 * and description as a SignTypeReason. The list labels and the enum array share one order, so the
 * tapped position picks the type directly. The result is set before finish() so it reaches the
 * caller's onActivityResult.
 */
package com.calrovio.express.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrovio.express.R;
import com.calrovio.express.model.SignTypeReason;
import com.calrovio.express.model.SignatureType;
import com.calrovio.express.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;

/**
 * Picks how a package was signed for (SignatureType). The pick goes back as a SignTypeReason under
 * its class name (RESULT_OK); back answers RESULT_CANCELED.
 */
@LayoutResID(R.layout.activity_sign_type)
@TitleStringResID(R.string.sign_type_title)
public class SignTypeActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        // Kept as the array the click handler indexes; names is filled from it in the same order,
        // so row n is types[n].
        final SignatureType[] types = SignatureType.values();
        List<String> names = new ArrayList<>();
        for (SignatureType type : types) {
            names.add(type.getDes());
        }
        ListView listView = findViewById(R.id.listSignType);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Only id and des are copied from the enum; the reason carries nothing else.
            SignTypeReason reason = new SignTypeReason();
            reason.setId(types[position].getId());
            reason.setDes(types[position].getDes());
            Intent data = new Intent();
            // The caller must read the extra with the same key, SignTypeReason.class.getName().
            data.putExtra(SignTypeReason.class.getName(), reason);
            setResult(Activity.RESULT_OK, data);
            // setResult has to come before finish(), or the caller gets RESULT_CANCELED with no
            // data.
            finish();
        });
    }
}
