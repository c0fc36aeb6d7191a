/*
 * Lists the air-conditioner brands and returns the tapped row's position as the brand code. The
 * caller's current code, under extra "code", marks the selected row when the screen opens. A tap
 * sends the code back with RESULT_OK and closes the screen. The title's back button closes it
 * without setting a result.
 */
package com.selsavel.chunghop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsavel.chunghop.adapter.AirProductListAdapter;
import com.selsavel.chunghop.databinding.ActivityProductListBinding;

/**
 * The air-conditioner brands: the chosen row's position is the brand's code (extra "code"),
 * handed back to the remote's screen.
 */
public class AirProductListActivity extends Activity
{
    public static final String EXTRA_CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityProductListBinding binding = ActivityProductListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final AirProductListAdapter adapter = new AirProductListAdapter(this);
        // A missing extra marks row 0, so the first brand shows as selected when the caller passes
        // no code.
        adapter.setSelectedPosition(getIntent().getIntExtra(EXTRA_CODE, 0));
        binding.lvAirProduct.setAdapter(adapter);
        binding.lvAirProduct.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                adapter.setSelectedPosition(position);
                // The row position itself is the code: tapping the fourth row returns code 3 under
                // the same "code" key the caller used.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODE, position));
                finish();
            }
        });
        binding.titieLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
