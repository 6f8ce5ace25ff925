package com.ralnedor.android.library.feedapp;

import android.content.Context;

import com.ralnedor.android.library.common.AnalyticsManager;
import com.ralnedor.android.library.common.HPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The file holds one JSON object. Each saved article is stored under its entry id as a string, and
 * the id array key keeps the ids in the order they were saved.
 */
public class SavedArticles {
	
	private static HPLog hpLog = new HPLog(SavedArticles.class);
	
	private Context context = null;
	private static String SAVED_ARTICLES_FILE_NAME = "savedArticles.json";
	private static String SAVED_ARTICLES_ID_ARRAY = "saved_articles_id_array_";
	
	
	public SavedArticles(Context ctx) {
		context = ctx;
	}
	
	public boolean isArticleSaved(int articleID) {
		boolean articlesaved = false;
		JSONObject savedArticles = this.getSavedArticlesAsJson();
		
		if (savedArticles != null) {
			 // isNull is true both for a missing key and for a JSON null value.
			 if (savedArticles.isNull(((Integer) articleID).toString())) {
				 articlesaved = false;
			 }
			 else {
				 articlesaved =  true;
			 }
		}
		 
		return articlesaved;
	}
	
	public boolean isThereAnySavedArticles() {
		boolean savedArticlesPresents = false;
		JSONObject savedArticles = this.getSavedArticlesAsJson();
		
		if (savedArticles != null) {
			 JSONArray keys = savedArticles.names();
			 // The id array key is itself one of the names, so at least two names are needed
			 // before any article counts as saved.
			 if(keys.length() > 1) {
				 savedArticlesPresents = true;
			 }
		}
		
		return savedArticlesPresents;
	}
	// adds or deletes the article from the saved article
	public void saveOrDeleteArticle(Article article) {
		int entryId;
		String articleJsonString = article.getArticleJsonString();
		
		
		if(articleJsonString != null) {
			entryId = article.entryId;
		}
		else {
			// Articles without their JSON source are neither saved nor removed.
			return;
		}
		
		File dataFile = new File(this.context.getFilesDir(), SAVED_ARTICLES_FILE_NAME);
		JSONArray entryIdArray = null;
		
		// > we get the saved articles
		JSONObject savedArticles = this.getSavedArticlesAsJson();
		
		try {
			// > we load or create the entryIdArray
			if (savedArticles==null) {
				savedArticles = new JSONObject();
			}
			else {
				entryIdArray = savedArticles.getJSONArray(SAVED_ARTICLES_ID_ARRAY);
			}
			if (entryIdArray==null) {
				entryIdArray = new JSONArray();
			}
			
			JSONObject currentArticle = new JSONObject(articleJsonString);;
			
			// Toggles the article: one that is already saved is removed, and any other is added.
			if (isArticleSaved(entryId)) {
				// we delete the article from the dictionary
				savedArticles.remove(((Integer) entryId).toString());
						
				// we rebuild the entryIdArray but without the current articleID 
				JSONArray newEntryIdArray = new JSONArray();
				int amount = entryIdArray.length();
				for (int i = 0; i < amount; i ++) {
					int id = entryIdArray.getInt(i);
					// Every copy of the id is dropped, including duplicates.
					if (entryId != id) {
						newEntryIdArray.put(id);
					}
				}
				entryIdArray = newEntryIdArray;
				AppHuffPost.analyticsManager.trackFavoriting(AnalyticsManager.FavoritingAction.RemoveFromFavorites, article);
			}
			else {
				// we add the article to the dictionary
				savedArticles.put(((Integer) entryId).toString(), currentArticle);
				// we add the article to the entryIdArray
				entryIdArray.put(entryId);
				AppHuffPost.analyticsManager.trackFavoriting(AnalyticsManager.FavoritingAction.AddToFavorites, article);
			}
			savedArticles.put(SAVED_ARTICLES_ID_ARRAY, entryIdArray);
			
			// we save savedArticles in the file   
			FileOutputStream fos = new FileOutputStream(dataFile);
			fos.write(savedArticles.toString().getBytes());
			fos.close();
		} 
		catch(Exception e) {
			hpLog.e(e);
		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be read or parsed.
	 */
	public JSONObject getSavedArticlesAsJson() {
		JSONObject savedArticles = null;
		
		// we look for the existing saved articles file
		File dataFile = new File(this.context.getFilesDir(), SAVED_ARTICLES_FILE_NAME);
		
		byte[] bytes = new byte[(int) dataFile.length()];
				
		if (dataFile.exists()) { 
			try {
				FileInputStream fis = new FileInputStream(dataFile);
				fis.read(bytes);
				fis.close();
				String jsonData= new String(bytes);
				savedArticles = new JSONObject(jsonData);
			} 
			catch(Exception e) {
				hpLog.e(e);
			}
		}
		return savedArticles;
	}
	
	public ArticleList getSavedArticles() {
		ArticleList articles = new ArticleList();
		
		JSONObject articlesJson = this.getSavedArticlesAsJson();
		JSONArray entryIdArray = null;
		
		try { 
			if (articlesJson != null) {
				int amount = 0;
				entryIdArray = articlesJson.getJSONArray(SAVED_ARTICLES_ID_ARRAY);
	
				if (entryIdArray != null) {
					amount = entryIdArray.length();
				}
				
				// we add all the articles one by one to an ArrayList of articles
				for (int i = amount - 1; i >= 0; i --) {
					// we extract the article from the articles Json and add its to the array
					String articleId = ("" + entryIdArray.getInt(i));
					JSONObject jsonArticle = articlesJson.getJSONObject(articleId);
					Article acticle = new Article(jsonArticle);
					
					articles.add(acticle);
				}
			}
		}
		catch(Exception e) {
			hpLog.e(e);
		}
		return articles;
	}
}
