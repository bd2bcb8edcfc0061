/*
 * Draws each 48-pixel PNG square once, at registration, and sends the same bytes for every
 * request; every avatar path gets the one grey square.
 */
package com.ralleto.qhd.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server: the workspace tile icons that CommonAppListFragment loads (`t/im_workspace_*.png`): each a small
 * PNG, a solid square in a colour of its own, drawn at start; and the users' avatars
 * (`avatar/{t|o}/<user id>.jpg`, as ImageLoader asks for them): one grey square for everyone.
 */
final class IconEndpoints {

    static final String[] ICONS = {"baoxian", "shenpi", "jiankang", "ribao", "zhoubao", "gonggao", "gongzi"};

    static void register(StubServer server) {
        for (int i = 0; i < ICONS.length; i++) {
            byte[] png = square(Color.getHSBColor(i / (float) ICONS.length, 0.7f, 0.85f));
            server.on("/t/im_workspace_" + ICONS[i] + ".png", (params, exchange) -> {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return null;
            });
        }
        avatars(server);
    }

    static void avatars(StubServer server) {
        byte[] png = square(Color.GRAY);
        server.context("/avatar/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    private static byte[] square(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
