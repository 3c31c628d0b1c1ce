/*
 * Scrapes a poem listing page, opens each item's own page to find its video source, and saves each
 * item as a Video under fixed type and class ids. doInBackground does one fetch for the list and
 * one more per item, one after another on the background thread. The save loop runs only after
 * every page has been fetched. An IOException on the list page or on any item page jumps to the
 * catch, so none of the items are saved.
 */
package com.zalsatix.tiantianxian.spider;

import android.os.AsyncTask;

import com.zalsatix.tiantianxian.bean.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StoryTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        List<Video> videoList = new ArrayList<Video>();
        try {
            Document doc  = Jsoup.connect("http://m.61baobao.com/dushici/guoxueqimeng/").get();
            // Each li.pic1 is one item, and the selectors in the loop search only inside that
            // item.
            Elements items = doc.select("#main > div > div.list_left > ul > li.pic1");

            System.out.println("size----"+items.size());
            for(Element item: items){

                String urlHref = item.select("li>div.r_pic>a").first().attr("href");
                // Takes the first image found directly inside any anchor in the item and uses it
                // as the cover.
                String imgurl = item.select("a>img").first().attr("src");
                String title = item.select("li>div.r_txt>b>a").first().ownText();
                // The class name comes from the item's span link, while the class type stays fixed
                // at "2" for every item.
                String className = item.select("li>div.r_txt>span>a").first().ownText();
                System.out.println("url="+urlHref+"--imgurl="+imgurl+"--title="+title+"--className="+className);

                // One extra request per item, so a list of 20 items means 21 fetches before
                // anything is saved.
                Document videoDoc  = Jsoup.connect(urlHref).get();
                // The video address is the src attribute of the element with id vids on the item's
                // page.
                String videoUrl = videoDoc.select("#vids").first().attr("src");
                System.out.println("videoUrl---"+videoUrl);

                Video video = new Video();
                video.setTypeId("4");
                video.setTypeName("读诗词");
                video.setClassType("2");
                video.setClassName(className);
                video.setUrl(urlHref);
                video.setTitle(title);
                video.setImgUrl(imgurl);
                video.setVideoUrl(videoUrl);
                videoList.add(video);

            }
            for (Video video: videoList){
                video.save();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
