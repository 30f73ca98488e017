/*
 * Gathers one-line static wrappers over View, WindowManager, reflection, file channels, streams
 * and Task. It also has three methods that return fixed values: the two name getters return null,
 * and getLoaderState returns 1. Each wrapper passes its arguments straight to the wrapped call, so
 * it throws and handles null exactly as that call does.
 */
package com.fenmetra.core.hook2;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;
import com.fenmetra.feature.crypto.callback.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;

public class ReflectCompat {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static String getInputMethodService() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    public static String getWindowServiceName() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    /** The real size of the default display, system decorations included. */
    public static Point getRealSize(Context context) {
        Point point = new Point();
        // The real size includes system areas such as the status and navigation bars, which
        // getSize leaves out.
        context.getSystemService(WindowManager.class).getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static Object invoke(Method method, Object target, Object[] args) throws ReflectiveOperationException {
        // An exception thrown by the invoked method arrives wrapped in InvocationTargetException.
        // For a static method the target argument is ignored.
        return method.invoke(target, args);
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int getLoaderState() {
        return 1;
    }

    public static FileChannel openChannel(FileOutputStream out) {
        return out.getChannel();
    }

    public static long size(FileChannel channel) throws IOException {
        return channel.size();
    }

    public static int read(InputStream in, byte[] buffer) throws IOException {
        // Returns the number of bytes read, which may be fewer than buffer.length, and returns -1
        // at end of stream.
        return in.read(buffer);
    }

    public static long length(File file) {
        return file.length();
    }

    /** Attaches the callback to the task and returns the task. */
    public static Task subscribe(Task task, AbstractErrorCallback callback) {
        return task.subscribe(callback);
    }
}
