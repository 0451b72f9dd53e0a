/*
 * Shows the help screen. The text comes from the topic_help string resource as HTML with tappable
 * links, the action bar shows the action_help string as its title, and the Home button is turned
 * on for up navigation.
 */
package com.solrara.carracingontv;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HelpActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);

	    String action = getResources().getString(R.string.action_help);
	    
	    // set name as action bar title
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(action);

        // set help text
        TextView textView = (TextView) findViewById(R.id.help_text);
        // Links in the HTML text respond to taps only with a LinkMovementMethod set; without it
        // they render as plain text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(getString(R.string.topic_help)));

        // enable to press Home button for up-navigation
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A transparent color as the icon leaves no visible icon beside the up arrow.
        actionBar.setIcon(android.R.color.transparent);

	}

}
