/*
 * Base activity that inflates the layout its subclass names and binds ButterKnife views in
 * onCreate, then releases those bindings in onDestroy; subclasses must call super.onCreate before
 * touching any view.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    protected abstract int getLayoutResId();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView, because the views to bind exist only once the layout
        // is inflated.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
