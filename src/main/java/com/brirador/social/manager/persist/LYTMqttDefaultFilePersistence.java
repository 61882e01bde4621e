/*
 * Stores MQTT messages as files, one per key, in a per-client directory under a base data
 * directory. open builds that directory from the client id and server URI, repairs leftover
 * backups, and starts a loop that rebroadcasts stored messages locally. put, get, remove, keys and
 * containsKey throw through checkIsOpen until open has run, and again after close. Each write
 * renames the old file to a backup first, so restoreBackups can recover it at the next open.
 * close, or a later open, retires the earlier loop through the shared generation counter.
 */
package com.brirador.social.manager.persist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.internal.FileLock;

import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 默认的基于文件系统的消息持久化类。
 */
public class LYTMqttDefaultFilePersistence implements LYTMqttPersistence {
    private static final String LYT_MESSAGE_FILE_EXTENSION = ".lytmsg";
    private static final String LYT_MESSAGE_BACKUP_FILE_EXTENSION = ".lytbup";
    private static final String LYT_LOCK_FILENAME = ".lytlck";
    /**
     * The executor is static, so every instance shares it. Each polling task gets its own
     * thread, so a task queued by a later open does not wait behind an earlier one.
     */
    private static ExecutorService mPollExecutor = Executors.newCachedThreadPool();
    /**
     * Base directory given to the constructor; open creates it if missing and rejects a path that
     * is a file or not writable.
     */
    private File dataDir = null;
    /**
     * Per-connection directory under dataDir; null means closed, which is exactly what checkIsOpen
     * tests.
     */
    private File clientDir = null;
    private FileLock fileLock = null;
    /**
     * The polling loop runs only while this stays false.
     */
    private boolean isStart = false;
    /**
     * Incremented by each loop start and by close; a loop keeps running only while the value it
     * captured is still current, and volatile makes the change visible to the pool thread.
     */
    private volatile int pollGeneration = 0;
    private static final long TIME = 1000 * 30;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * 文件过滤器，过滤出以{@link #LYT_MESSAGE_FILE_EXTENSION}结尾的文件。
     */
    private static final FilenameFilter FILE_FILTER = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            return name.endsWith(LYT_MESSAGE_FILE_EXTENSION);
        }
    };

    public LYTMqttDefaultFilePersistence() {
        // Takes the base directory from the lytuser.dir system property; if that is unset, File
        // rejects the null path with NullPointerException.
        this(System.getProperty("lytuser.dir"));
    }

    public LYTMqttDefaultFilePersistence(String directory) {
        dataDir = new File(directory);
    }

    public void init(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * 根据指定的初始化文件系统的存储路径。然后根据客户端名称和连接URL，重新生成文件路径。
     */
    public void open(String clientId, String serverURI) throws MqttPersistenceException {

        // A path that is a file, cannot be created or cannot be written fails with
        // MqttPersistenceException before any key is built.
        if (dataDir.exists() && !dataDir.isDirectory()) {
            throw new MqttPersistenceException();
        } else if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                throw new MqttPersistenceException();
            }
        }
        if (!dataDir.canWrite()) {
            throw new MqttPersistenceException();
        }

        StringBuffer keyBuffer = new StringBuffer();
        for (int i = 0; i < clientId.length(); i++) {
            char c = clientId.charAt(i);
            if (isSafeChar(c)) {
                keyBuffer.append(c);
            }
        }
        keyBuffer.append("-");
        for (int i = 0; i < serverURI.length(); i++) {
            char c = serverURI.charAt(i);
            if (isSafeChar(c)) {
                keyBuffer.append(c);
            }
        }

        synchronized (this) {
            // A directory set by an earlier open without close is kept even if the ids differ;
            // mkdir's result is not checked, and a directory that is still absent makes
            // restoreBackups throw.
            if (clientDir == null) {
                String keyDir = keyBuffer.toString();
                clientDir = new File(dataDir, keyDir);
                if (!clientDir.exists()) {
                    clientDir.mkdir();
                }
            }

            try {
                // A failure to create the lock is ignored, so open carries on and fileLock keeps
                // its earlier value.
                fileLock = new FileLock(clientDir, LYT_LOCK_FILENAME);
            } catch (Exception e) {
            }

            //在对备份文件进行操作之前，调用restoreBackups()方法，检查需要恢复的备份文件是否存在。
            //如果在删除操作和重命名操作中，设备出现崩溃的情况，可以保证在初始化时恢复原数据。
            restoreBackups(clientDir);
            //开启消息处理线程
            starThread();
        }

    }

    /**
     * 开启处理出错文件的线程，每10s检查一次已持久化的消息并广播出去
     */
    private void starThread() {
        // Every 10 s, broadcasts each stored message as action "MESSAGERROR", with the text in
        // extra MESSAGERROR and the key in MESSAGEKEY. Nothing is sent until init has been called.
        // After close, polling ends; a later open starts it again.
        final int generation = ++pollGeneration;
        mPollExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends once close or another open changes pollGeneration; it sleeps
                // before each scan, so the first broadcast comes about 10 s after open.
                while (!isStart && generation == pollGeneration) {
                    System.currentTimeMillis();
                    try {
                        try {
                            Thread.sleep(1000 * 10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // After close, keys and get throw; the catch swallows that, and the next
                        // check of the generation ends the loop. A key removed between keys and
                        // get is sent with a null message.
                        for (Enumeration e = keys(); e.hasMoreElements(); ) {
                            String key = (String) e.nextElement();
                            if (!TextUtils.isEmpty(key)) {
                                String message = get(key);
                                if (null != localBroadcastManager) {
                                    Intent intent = new Intent("MESSAGERROR");
                                    intent.putExtra("MESSAGERROR", message);
                                    intent.putExtra("MESSAGEKEY", key);
                                    localBroadcastManager.sendBroadcast(intent);
                                }
                            }
                        }
                    } catch (MqttPersistenceException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Throws unless open has set clientDir; put, get, remove, containsKey, keys and getFiles all
     * call it first.
     */
    private void checkIsOpen() throws MqttPersistenceException {
        if (clientDir == null) {
            throw new MqttPersistenceException(new Throwable("clientDir is null"));
        }
    }

    public void close() throws MqttPersistenceException {
        synchronized (this) {
            // Retires the polling loop before the directory goes away. Calling close when not open
            // throws from getFiles after this increment.
            pollGeneration++;
            if (fileLock != null) {
                fileLock.release();
            }
            // 消息文件夹为空时删除该文件夹
            if (getFiles().length == 0) {
                clientDir.delete();
            }
            clientDir = null;
        }
    }

    public void put(String key, LYTPersistable message) throws MqttPersistenceException {
        checkIsOpen();
        // Key "k1" maps to k1.lytmsg with backup k1.lytmsg.lytbup; an existing file is renamed to
        // the backup first, and the rename is retried after a stale backup is deleted.
        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        File backupFile = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION + LYT_MESSAGE_BACKUP_FILE_EXTENSION);
        if (file.exists()) {
            //实现备份文件, 如果重命名失败，先删除旧备份，再重命名一次
            if (!file.renameTo(backupFile)) {
                backupFile.delete();
                file.renameTo(backupFile);
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(message.getHeaderBytes(), message.getHeaderOffset(), message.getHeaderLength());
                if (message.getPayloadBytes() != null) {
                    fos.write(message.getPayloadBytes(), message.getPayloadOffset(), message.getPayloadLength());
                }
                // sync forces the bytes to storage before the backup is deleted; until then, a
                // crash leaves the backup for restoreBackups to move back at the next open.
                fos.getFD().sync();
            } finally {
                fos.close();
            }
            if (backupFile.exists()) {
                //存储消息完毕之后删除备份消息文件
                backupFile.delete();
            }
        } catch (IOException ex) {
            throw new MqttPersistenceException(ex);
        } finally {
            // On success the backup is already deleted, so this mostly runs after a failed write:
            // the old content replaces the partial file, and the IOException then surfaces as
            // MqttPersistenceException.
            if (backupFile.exists()) {
                if (!backupFile.renameTo(file)) {
                    file.delete();
                    backupFile.renameTo(file);
                }
            }
        }
    }

    /**
     * Follows the same backup, write, sync and restore steps as the LYTPersistable overload,
     * writing the whole array.
     */
    public void put(String key, byte[] message) throws MqttPersistenceException {
        checkIsOpen();
        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        File backupFile = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION + LYT_MESSAGE_BACKUP_FILE_EXTENSION);
        if (file.exists()) {
            if (!file.renameTo(backupFile)) {
                backupFile.delete();
                file.renameTo(backupFile);
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(message, 0, message.length);
                fos.getFD().sync();
            } finally {
                fos.close();
            }
            if (backupFile.exists()) {
                backupFile.delete();
            }
        } catch (IOException ex) {
            throw new MqttPersistenceException(ex);
        } finally {
            if (backupFile.exists()) {
                if (!backupFile.renameTo(file)) {
                    file.delete();
                    backupFile.renameTo(file);
                }
            }
        }
    }

    public synchronized String get(String key) throws MqttPersistenceException {
        checkIsOpen();
        try {
            File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            try {
                // The buffer is sized from available() when the file is opened; the loop fills it
                // or throws EOFException if the stream ends early. The bytes are decoded with the
                // platform default charset, and a missing file gives null.
                byte[] buffer = new byte[fis.available()];
                int offset = 0;
                while (offset < buffer.length) {
                    int read = fis.read(buffer, offset, buffer.length - offset);
                    if (read < 0) {
                        throw new EOFException();
                    }
                    offset += read;
                }
                return new String(buffer);
            } finally {
                fis.close();
            }
        } catch (IOException fnfe) {
            throw new MqttPersistenceException(fnfe);
        }
    }

    public synchronized void remove(String key) throws MqttPersistenceException {
        checkIsOpen();
        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        if (file.exists()) {
            // A missing file is not an error, and the result of delete is ignored.
            file.delete();
        }
    }

    public void clear() throws MqttPersistenceException {
    }

    public boolean containsKey(String key) throws MqttPersistenceException {
        checkIsOpen();
        return new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION).exists();
    }

    /**
     * 将指定目录中遗留的备份文件恢复为原消息文件。
     *
     * @param dir
     * @throws MqttPersistenceException
     */
    private void restoreBackups(File dir) throws MqttPersistenceException {
        // Each leftover name.lytmsg.lytbup is renamed back to name.lytmsg; if that fails, the
        // target is deleted and the rename is retried. A null listing, as when dir does not exist,
        // throws.
        File[] files = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.getName().endsWith(LYT_MESSAGE_BACKUP_FILE_EXTENSION);
            }
        });
        if (files == null) {
            throw new MqttPersistenceException();
        }
        for (int i = 0; i < files.length; i++) {
            File originalFile = new File(dir, files[i].getName().substring(0, files[i].getName().length() - LYT_MESSAGE_BACKUP_FILE_EXTENSION.length()));
            if (!files[i].renameTo(originalFile)) {
                originalFile.delete();
                files[i].renameTo(originalFile);
            }
        }
    }


    public Enumeration keys() throws MqttPersistenceException {
        checkIsOpen();
        File[] files = getFiles();
        Vector keys = new Vector(files.length);
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            // Strips the .lytmsg extension, so k1.lytmsg yields key k1; order follows listFiles
            // and is not fixed.
            keys.addElement(fileName.substring(0, fileName.length() - LYT_MESSAGE_FILE_EXTENSION.length()));
        }
        return keys.elements();
    }

    private File[] getFiles() throws MqttPersistenceException {
        checkIsOpen();
        File dir = clientDir;
        // Lists only names ending in .lytmsg, leaving out backups and the lock file; a failed
        // listing throws MqttPersistenceException.
        File[] files = dir == null ? null : dir.listFiles(FILE_FILTER);
        if (files == null) {
            throw new MqttPersistenceException();
        }
        return files;
    }

    private boolean isSafeChar(char c) {
        // Accepts Java identifier characters such as letters, digits, '_' and '$', plus '-', so
        // characters like ':', '/' and '.' are dropped.
        return Character.isJavaIdentifierPart(c) || c == '-';
    }

}
