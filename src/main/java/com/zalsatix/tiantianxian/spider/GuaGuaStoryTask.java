/*
 * Scrapes one story listing page on a background thread and saves each linked entry as a
 * GuaGuaStory record. doInBackground fetches the page with Jsoup and narrows it to the
 * related-items block. It then reads each anchor's link, cover image and text into a story. All
 * stories are built before any is saved, so an IOException from the fetch leaves nothing saved.
 */
package com.zalsatix.tiantianxian.spider;

import android.os.AsyncTask;

import com.zalsatix.tiantianxian.bean.GuaGuaStory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GuaGuaStoryTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        List<GuaGuaStory> storyList = new ArrayList<GuaGuaStory>();
        try {
            Document doc  = Jsoup.connect("http://m.guaiguai.com/zt/glthgs/").get();
            // Only the first matching block is kept, and the item selector on the next line
            // searches inside that block alone.
            Element body = doc.select("body > div.g-bd > div.m-relateds").first();
            Elements items = body.select("div > div.m-art-rels-bd > ul.m-flash-list > li > a");

            System.out.println("size----"+items.size());
            for(Element item: items){

                // The anchor's href is stored unchanged as the video URL.
                String videoUrl = item.attr("href");
                String imgUrl = item.select("a>img.proportion").first().attr("src");

                // ownText returns only the anchor's direct text, not text inside child elements
                // such as the cover image, so the title is the visible caption alone.
                String title = item.ownText();

                // The page is the Grimm collection, which HomeFragment lists as subject "1".
                GuaGuaStory story = new GuaGuaStory();
                story.setTypeId("1");
                story.setTitle(title);
                story.setImgUrl(imgUrl);
                story.setVideoUrl(videoUrl);
                storyList.add(story);
            }
            // Saving runs only after every item has been parsed.
            for (GuaGuaStory story : storyList) {
                story.save();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
