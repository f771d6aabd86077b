// Stand-in for the cookie page engine (com.hw.cookie.ebookreader.engine.BookReader, a vendor
// library that is not published): it reads an EPUB's spine from its zip and OPF, lays the text of
// its documents out in pages of the size asked and draws a page plainly (its lines of text, a grey
// box where a video is).
package com.hw.cookie.ebookreader.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.hw.jpaper.util.PRectangle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BookReader {
    /** One document of the spine: its path in the zip and its markup. */
    public static class Chapter {
        public String path;
        public String html;
    }

    /** One laid-out page: its chapter, its lines, and the video it shows, if any. */
    public static class Page {
        public int chapter;
        public final List<String> lines = new ArrayList<>();
        public String videoUrl;
        public PRectangle videoBox;
        public boolean web;
    }

    private static final Pattern TAG = Pattern.compile("<(item|itemref|rootfile)\\b[^>]*>");
    private static final Pattern VIDEO = Pattern.compile("<video\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    public final File file;
    public final List<Chapter> chapters = new ArrayList<>();
    public final List<Page> pages = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int layoutWidth;

    public BookReader(File file) {
        this.file = file;
    }

    /** Reads the documents of the book's spine, in reading order. */
    public void open() throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            String opfPath = attribute(first(read(zip, "META-INF/container.xml"), "rootfile"), "full-path");
            String opf = read(zip, opfPath);
            Map<String, String> hrefs = new HashMap<>();
            Matcher tags = TAG.matcher(opf);
            while (tags.find()) {
                String tag = tags.group();
                if (tags.group(1).equals("item")) {
                    hrefs.put(attribute(tag, "id"), resolve(opfPath, attribute(tag, "href")));
                } else if (tags.group(1).equals("itemref") && hrefs.containsKey(attribute(tag, "idref"))) {
                    Chapter chapter = new Chapter();
                    chapter.path = hrefs.get(attribute(tag, "idref"));
                    chapter.html = read(zip, chapter.path);
                    chapters.add(chapter);
                }
            }
        }
    }

    /** Whether the text flows to the page size (always, for this engine). */
    public boolean isReflowable() {
        return true;
    }

    /** A location this book can show: a page number, the first page for anything else. */
    public String resolveLocation(String location) {
        try {
            return String.valueOf(Math.max(0, Integer.parseInt(location)));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** Lays the chapters out in pages of that size (each chapter starts a page); the page count. */
    public int layout(int width, int height, float textSize) {
        paint.setTextSize(textSize);
        layoutWidth = width;
        float lineHeight = textSize * 1.4f;
        int perPage = Math.max(1, (int) (height / lineHeight));
        pages.clear();
        for (int i = 0; i < chapters.size(); i++) {
            String html = chapters.get(i).html;
            Page page = newPage(i, html);
            int used = 0;
            Matcher video = VIDEO.matcher(html);
            if (video.find()) {
                int w = Math.min(width, number(attribute(video.group(), "width"), 320));
                int h = number(attribute(video.group(), "height"), 180) * w / Math.max(1, number(attribute(video.group(), "width"), 320));
                page.videoUrl = resolve(chapters.get(i).path, attribute(video.group(), "src"));
                page.videoBox = new PRectangle(0, 0, w, h);
                used = (int) Math.ceil(h / lineHeight);
            }
            for (String line : wrap(text(html), width)) {
                if (used >= perPage) {
                    page = newPage(i, html);
                    used = 0;
                }
                page.lines.add(line);
                used++;
            }
        }
        return pages.size();
    }

    /** Draws the page: paper, its lines, and a grey box for its video. */
    public void drawPage(int index, Canvas canvas) {
        Page page = pages.get(index);
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        float lineHeight = paint.getTextSize() * 1.4f;
        float y = page.videoBox != null ? page.videoBox.getBottom() : 0;
        for (String line : page.lines) {
            y += lineHeight;
            canvas.drawText(line, 0, y - lineHeight * 0.3f, paint);
        }
        if (page.videoBox != null) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(page.videoBox.x, page.videoBox.y, page.videoBox.getRight(), page.videoBox.getBottom(), paint);
        }
    }

    private Page newPage(int chapter, String html) {
        Page page = new Page();
        page.chapter = chapter;
        page.web = html.contains("<script");
        pages.add(page);
        return page;
    }

    private List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (line.length() > 0 && paint.measureText(line + " " + word) > layoutWidth) {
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

    private static String text(String html) {
        String body = html.replaceAll("(?is)<head.*?</head>|<script.*?</script>", "")
                .replaceAll("(?i)</(p|div|h\\d|li)>|<br\\s*/?>", "\n").replaceAll("<[^>]*>", " ");
        return body.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    private static String first(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + "\\b[^>]*>").matcher(xml);
        return m.find() ? m.group() : "";
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static int number(String value, int otherwise) {
        return value != null && value.matches("\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private static String resolve(String from, String href) {
        return href == null || href.contains(":") ? href : URI.create("/" + from).resolve(href).getPath().substring(1);
    }

    private static String read(ZipFile zip, String path) throws IOException {
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            throw new IOException("No " + path + " in " + zip.getName());
        }
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
