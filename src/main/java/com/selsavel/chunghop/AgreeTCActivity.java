/*
 * Inflates the page layout through view binding. It fills the title and the web view from the
 * launching intent's extras, and closes when the left title button is pressed.
 */
package com.selsavel.chunghop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selsavel.chunghop.databinding.ActivityAboutusBinding;

/**
 * Shows a page of terms: the extra "title" over the page at the extra "goUrl".
 */
public class AgreeTCActivity extends Activity
{
    private ActivityAboutusBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTitle.setText(getIntent().getStringExtra("title"));
        binding.titieLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing returns to the screen that opened this page, such as the registration
                // screen.
                finish();
            }
        });
        binding.webview.loadUrl(getIntent().getStringExtra("goUrl"));
    }
}
