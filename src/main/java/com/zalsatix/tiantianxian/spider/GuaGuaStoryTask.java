package com.zalsatix.tiantianxian.spider;

import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Only the first matching block on the page is searched for links; links elsewhere on the page are
 * ignored.
 */
public class GuaGuaStoryTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Document doc  = Jsoup.connect("http://m.guaiguai.com/zt/glthgs/").get();
            Element body = doc.select("body > div.g-bd > div.m-relateds").first();
            Elements items = body.select("div > div.m-art-rels-bd > ul.m-flash-list > li > a");

            System.out.println("size----"+items.size());
            for(Element item: items){

                String videoUrl = item.attr("href");
                // The image is looked up inside each link, so every link is expected to hold an
                // img.proportion.
                String imgUrl = item.select("a>img.proportion").first().attr("src");

                // ownText keeps only the link's direct text, not text from nested elements such as
                // the image.
                String title = item.ownText();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
