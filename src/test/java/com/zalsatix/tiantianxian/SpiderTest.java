/*
 * Runs the two scraping tasks against pages served from a local HTTP server and checks what they
 * save on the backend. Before each test, serve starts a server on a free loopback port that
 * answers each request from the pages map. It then points the JVM's HTTP proxy properties at that
 * server, and stop undoes both after the test. Each test fills pages with minimal HTML shaped to
 * the selectors the tasks read, then waits up to twenty seconds for the task to finish. Finally it
 * queries the saved rows and runs the looper so the query callback has filled the result list.
 */
package com.zalsatix.tiantianxian;

import com.sun.net.httpserver.HttpServer;
import com.zalsatix.tiantianxian.bean.GuaGuaStory;
import com.zalsatix.tiantianxian.bean.Video;
import com.zalsatix.tiantianxian.spider.GuaGuaStoryTask;
import com.zalsatix.tiantianxian.spider.StoryTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;

/**
 * The spiders' addresses stay as the code has them: the JVM's proxy settings send their requests
 * to pages served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SpiderTest {

    /**
     * Key for the list page; it must equal the full address the task requests first.
     */
    private static final String LIST = "http://m.61baobao.com/dushici/guoxueqimeng/";
    /**
     * Keyed by absolute URI because a request sent through an HTTP proxy carries the whole
     * address, scheme and host included, not just a path.
     */
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().toString());
            byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
            // Unknown pages get 404 with no body; -1 is HttpServer's value for an empty body,
            // while 0 would mean a chunked one.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The tasks keep their own addresses, but plain-HTTP connections that honour these JVM
        // properties reach this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        // Cleared so later tests in the same JVM don't send requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void serveStoryList() {
        StringBuilder list = new StringBuilder("<div id='main'><div><div class='list_left'><ul>");
        // Builds list items 1 and 2, each linking to its own detail page, with an image, a title
        // Ti and a class name Ci.
        for (int i = 1; i <= 2; i++) {
            list.append("<li class='pic1'><div class='r_pic'><a href='http://m.61baobao.com/d/").append(i)
                    .append(".html'><img src='http://img/").append(i).append("'></a></div><div class='r_txt'><b><a>T")
                    .append(i).append("</a></b><span><a>C").append(i).append("</a></span></div></li>");
        }
        pages.put(LIST, list.append("</ul></div></div></div>").toString());
        // Only the first detail page is served here; a test adds the second when it wants both to
        // succeed.
        pages.put("http://m.61baobao.com/d/1.html", "<video id='vids' src='http://video/1'></video>");
    }

    private List<Video> videos() {
        final List<Video> found = new ArrayList<>();
        // Queries every saved Video, with no filter.
        new BmobQuery<Video>().findObjects(new FindListener<Video>() {
            @Override
            public void done(List<Video> list, BmobException e) {
                found.addAll(list);
            }
        });
        // The query's answer arrives on the main looper, so found stays empty until idle runs.
        Screens.idle();
        return found;
    }

    @Test
    public void storyTaskSavesOneVideoPerItem() throws Exception {
        serveStoryList();
        pages.put("http://m.61baobao.com/d/2.html", "<video id='vids' src='http://video/2'></video>");
        // execute runs the task off the main thread, and get blocks until it finishes or throws
        // after 20 seconds, which fails the test.
        new StoryTask().execute().get(20, TimeUnit.SECONDS);
        List<Video> videos = videos();
        assertEquals(2, videos.size());
        // Index 1 expects the query to return the videos in the order they were saved, with the
        // second list item last.
        Video second = videos.get(1);
        // Type id 4 comes from the task itself, since no served page contains it.
        assertEquals(Arrays.asList("4", "T2", "C2", "http://img/2", "http://m.61baobao.com/d/2.html", "http://video/2"),
                Arrays.asList(second.getTypeId(), second.getTitle(), second.getClassName(), second.getImgUrl(),
                        second.getUrl(), second.getVideoUrl()));
    }

    @Test
    public void aPageThatCannotBeReadSavesNothing() throws Exception {
        serveStoryList();
        // The second detail page answers 404, and the check shows that one unreadable page stops
        // the task from saving any video, the first included.
        new StoryTask().execute().get(20, TimeUnit.SECONDS);
        assertEquals(0, videos().size());
    }

    @Test
    public void guaGuaTaskSavesOneStoryPerLinkAsSubjectOne() throws Exception {
        pages.put("http://m.guaiguai.com/zt/glthgs/", "<body><div class='g-bd'><div class='m-relateds'><div>"
                + "<div class='m-art-rels-bd'><ul class='m-flash-list'>"
                + "<li><a href='http://v/1'><img class='proportion' src='http://i/1'>G1</a></li>"
                + "<li><a href='http://v/2'><img class='proportion' src='http://i/2'>G2</a></li></ul></div></div></div></div></body>");
        new GuaGuaStoryTask().execute().get(20, TimeUnit.SECONDS);
        final List<GuaGuaStory> found = new ArrayList<>();
        // Filters on type id 1, so the count also checks that the task stores that id.
        new BmobQuery<GuaGuaStory>().addWhereEqualTo("typeId", "1").findObjects(new FindListener<GuaGuaStory>() {
            @Override
            public void done(List<GuaGuaStory> list, BmobException e) {
                found.addAll(list);
            }
        });
        Screens.idle();
        assertEquals(2, found.size());
        // The title comes from the link's text, the image from its img and the video address from
        // its href.
        assertEquals(Arrays.asList("G2", "http://i/2", "http://v/2"),
                Arrays.asList(found.get(1).getTitle(), found.get(1).getImgUrl(), found.get(1).getVideoUrl()));
    }
}
