/*
 * Turns File objects or String paths into File objects and passes them to the Tiny library, which
 * reports results to the given FileCallback or FileBatchCallback. compress uses quality 76 and
 * noCompress uses quality 100, which still goes through Tiny's compress call. Inputs that are
 * neither File nor String, including null, throw a plain Exception before Tiny is called.
 */
package com.mellavik.base_lib.utils;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.List;

public class TinyHelper {

    public static void compress(Object img, FileCallback callback) throws Exception {
        File inFile = null;
        if (img instanceof File) {
            File file = (File) img;
            // new File(getAbsolutePath()) turns a relative File into one resolved against the
            // current working directory.
            inFile = new File(file.getAbsolutePath());
        } else if (img instanceof String) {
            inFile = new File(img.toString());
        } else {
            throw new Exception("unknown imgPaths type,use File or String please!");
        }
        Tiny.FileCompressOptions compressOptions  = new Tiny.FileCompressOptions();
        compressOptions.quality=76;
        Tiny.getInstance().source(inFile).asFile().withOptions(compressOptions).compress(callback);
    }

    /**
     * Same input handling as compress(Object, ...); only the quality differs.
     */
    public static void noCompress(Object img, FileCallback callback) throws Exception {
        File inFile = null;
        if (img instanceof File) {
            File file = (File) img;
            inFile = new File(file.getAbsolutePath());
        } else if (img instanceof String) {
            inFile = new File(img.toString());
        } else {
            throw new Exception("unknown imgPaths type,use File or String please!");
        }
        Tiny.FileCompressOptions compressOptions  = new Tiny.FileCompressOptions();
        compressOptions.quality=100;
        Tiny.getInstance().source(inFile).asFile().withOptions(compressOptions).compress(callback);
    }

    /**
     * A String array needs no type check, so this overload declares no exception; an empty array
     * still goes to Tiny as an empty batch.
     */
    public static void compress(String[] imgPaths, FileBatchCallback callback) {
        File[] files = new File[imgPaths.length];
        File inFile = null;
        for (int i = 0; i < imgPaths.length; i++) {
            inFile = new File(imgPaths[i]);
            files[i] = inFile;
        }
        Tiny.FileCompressOptions compressOptions  = new Tiny.FileCompressOptions();
        compressOptions.quality=76;
        Tiny.getInstance().source(files).batchAsFile().withOptions(compressOptions).batchCompress(callback);
    }

    /**
     * The List is raw, so each element is checked in turn. One bad element, such as a null or an
     * Integer at index 2, throws after the earlier elements were converted, and Tiny is never
     * called.
     */
    public static void compress(List imgPaths, FileBatchCallback callback) throws Exception {
        File[] files = new File[imgPaths.size()];
        File inFile = null;
        for (int i = 0; i < imgPaths.size(); i++) {
            Object img = imgPaths.get(i);
            if (img instanceof File) {
                File file = (File) img;
                inFile = new File(file.getAbsolutePath());
                files[i] = inFile;
            } else if (img instanceof String) {
                inFile = new File(img.toString());
                files[i] = inFile;
            } else {
                throw new Exception("unknown imgPaths type,use File or String please!");
            }
        }
        Tiny.FileCompressOptions compressOptions  = new Tiny.FileCompressOptions();
        compressOptions.quality=76;
        Tiny.getInstance().source(files).batchAsFile().withOptions(compressOptions).batchCompress(callback);
    }
}
