/*
 * Loads the given raw resources as template strings on construction, then calls the subclass's
 * updateTemplate so it can set template from rawTemplates. formatBody then puts the body text in
 * place of every Article_Holder placeholder.
 */
package com.ralnedor.android.library.feedapp;

import android.content.Context;

import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;

import java.io.InputStream;

public abstract class ArticleFormat {
	private HPLog hpLog=new HPLog(ArticleFormat.class);
	protected String template;
	protected String ARTICLE_HOLDER="Article_Holder";
	protected String[] rawTemplates;
	public String body=null;
	int[] templateIds;
	int nTemplates;
	
	public ArticleFormat(Context context, int...templateIds)
	{
		// Cloned so later changes to the caller's array do not affect the stored ids.
		this.templateIds=templateIds.clone();
		nTemplates=templateIds.length;

		rawTemplates=new String[nTemplates];
		loadRawTemplate(context,templateIds);
		// updateTemplate runs inside this constructor, before any subclass field initializers have
		// run.
		updateTemplate();
	}
	protected void loadRawTemplate(Context context, int...templateIds)
	{
		InputStream stream;
		for(int i=0; i<nTemplates; i++)
		{
			stream=context.getResources().openRawResource(templateIds[i]);			
			rawTemplates[i]=WebFetch.fetchFromStream(stream);
		}
	}
	protected abstract void updateTemplate();
	
	/**
	 * With no template, body becomes null and null is returned.
	 */
	public String formatBody(String bodyText)
	{
		if(template!=null)
		{
			body=template.replace(ARTICLE_HOLDER, bodyText);	
		}
		else
		{
			body=null;
		}
		return  body;
	}
	public void releaseMemory()
	{
		body=null;
	}
	
}
