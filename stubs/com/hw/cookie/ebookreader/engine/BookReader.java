// Stand-in for the cookie page engine (vendor library, not published): pages an EPUB plainly.
package com.hw.cookie.ebookreader.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.hw.jpaper.util.PRectangle;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class BookReader {
    public static class Chapter {
        public String path;
        public String html;
    }

    public static class Page {
        public int chapter;
        public final List<String> lines = new ArrayList<>();
        public String videoUrl;
        public PRectangle videoBox;
        public boolean web;
    }

    public final File file;
    public final List<Chapter> chapters = new ArrayList<>();
    public final List<Page> pages = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BookReader(File file) {
        this.file = file;
    }

    public void open() throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            String opfPath = attribute(read(zip, "META-INF/container.xml").replaceAll("(?s).*?(<rootfile\\s)", "$1"), "full-path");
            Map<String, String> hrefs = new HashMap<>();
            Matcher tags = Pattern.compile("<(item|itemref)\\s[^>]*>").matcher(read(zip, opfPath));
            while (tags.find()) {
                String tag = tags.group();
                if (tags.group(1).equals("item")) {
                    hrefs.put(attribute(tag, "id"), resolve(opfPath, attribute(tag, "href")));
                } else if (hrefs.containsKey(attribute(tag, "idref"))) {
                    Chapter chapter = new Chapter();
                    chapter.path = hrefs.get(attribute(tag, "idref"));
                    chapter.html = read(zip, chapter.path);
                    chapters.add(chapter);
                }
            }
        }
    }

    public boolean isReflowable() {
        return true;
    }

    public String resolveLocation(String location) {
        return location != null && location.matches("\\d+") ? location : "0";
    }

    public int layout(int width, int height, float textSize) {
        paint.setTextSize(textSize);
        int perPage = Math.max(1, (int) (height / (textSize * 1.4f)));
        pages.clear();
        for (int i = 0; i < chapters.size(); i++) {
            String html = chapters.get(i).html;
            Page page = newPage(i, html);
            int used = 0;
            Matcher video = Pattern.compile("<video\\s[^>]*>").matcher(html);
            if (video.find()) {
                int w = number(attribute(video.group(), "width"), 320);
                int h = number(attribute(video.group(), "height"), 180);
                page.videoUrl = resolve(chapters.get(i).path, attribute(video.group(), "src"));
                page.videoBox = new PRectangle(0, 0, Math.min(w, width), h * Math.min(w, width) / w);
                used = (int) Math.ceil(page.videoBox.height / (textSize * 1.4f));
            }
            for (String line : wrap(html, width)) {
                if (used++ >= perPage) {
                    page = newPage(i, html);
                    used = 1;
                }
                page.lines.add(line);
            }
        }
        return pages.size();
    }

    public void drawPage(int index, Canvas canvas) {
        Page page = pages.get(index);
        float lineHeight = paint.getTextSize() * 1.4f;
        float y = page.videoBox != null ? page.videoBox.getBottom() : 0;
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        for (String line : page.lines) {
            y += lineHeight;
            canvas.drawText(line, 0, y - lineHeight * 0.3f, paint);
        }
        if (page.videoBox != null) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(0, 0, page.videoBox.width, page.videoBox.height, paint);
        }
    }

    private Page newPage(int chapter, String html) {
        Page page = new Page();
        page.chapter = chapter;
        page.web = html.contains("<script");
        pages.add(page);
        return page;
    }

    private List<String> wrap(String html, int width) {
        String text = html.replaceAll("(?is)<head.*?</head>|<script.*?</script>", "")
                .replaceAll("(?i)</(p|div|h\\d|li)>|<br\\s*/?>", "\n").replaceAll("<[^>]*>", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (line.length() > 0 && paint.measureText(line + " " + word) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            if (line.length() > 0) {
                lines.add(line.toString());
            }
        }
        return lines;
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static int number(String value, int otherwise) {
        return value != null && value.matches("\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private static String resolve(String from, String href) {
        return href == null || href.contains(":") ? href : URI.create("/" + from).resolve(href).getPath().substring(1);
    }

    private static String read(ZipFile zip, String path) throws IOException {
        if (zip.getEntry(path) == null) {
            throw new IOException("No " + path + " in " + zip.getName());
        }
        return IOUtils.toString(zip.getInputStream(zip.getEntry(path)), StandardCharsets.UTF_8);
    }
}
