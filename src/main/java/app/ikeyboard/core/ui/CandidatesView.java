package app.ikeyboard.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.keyboardforiphone.service.ServiceIKeyboard;

import java.util.List;

/**
 * The suggestion strip: one text per suggestion, in order. Tapping the text at an index hands that
 * index to the service's pickCompletion. A null or empty list leaves the strip empty.
 */
public class CandidatesView extends LinearLayout {
    public ServiceIKeyboard service;

    public CandidatesView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#ffd1d4da"));
    }

    public void setService(ServiceIKeyboard service) {
        this.service = service;
    }

    public void setSuggestions(List<String> suggestions, boolean completions) {
        removeAllViews();
        if (suggestions == null) {
            return;
        }
        for (int i = 0; i < suggestions.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(suggestions.get(i));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18);
            textView.setPadding(24, 12, 24, 12);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    service.pickCompletion(index);
                }
            });
            addView(textView);
        }
    }
}
