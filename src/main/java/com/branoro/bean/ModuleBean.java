/*
 * Installs a module by downloading its package into a zip file in the cache folder, posting
 * progress as it goes. It then unpacks the zip into the module's folder and posts a change event.
 * Any I/O error, including a non-200 reply, is logged and posted as a fail event. The zip is
 * deleted in every case. The method runs on a background thread.
 */
package com.branoro.bean;

import com.branoro.common.config.URL;
import com.branoro.common.constans.MdEvent;
import com.branoro.common.log.FxLog;
import com.branoro.common.util.FileCopeTool;
import com.branoro.model.ModuleInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Installs web modules: downloads a module's package from the server and unpacks it into the
 * module's folder.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ModuleBean extends BaseBean {

    /**
     * Posts the download progress in percent, then a change event once the files are in place,
     * or a fail event.
     */
    @Background
    public void install(ModuleInfo module) {
        EventBus eventBus = EventBus.getDefault();
        // Named after the identifier, so repeat installs of a module reuse the same path.
        File zip = new File(context.getCacheDir(), module.getIdentifier() + ".zip");
        try {
            // The identifier is URL-encoded as UTF-8, so characters such as spaces or '&' reach
            // the server intact.
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(URL.getServerRoot()
                    + "/module/package?identifier=" + URLEncoder.encode(module.getIdentifier(), "UTF-8")).openConnection();
            // Any status other than 200 becomes an IOException and ends in the fail event.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("module package: HTTP " + connection.getResponseCode());
            }
            // Is -1 when the server sends no length; then no progress events are posted.
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(zip);
            try {
                byte[] buffer = new byte[8192];
                int read;
                int total = 0;
                // Starts at -1, so the first chunk always posts a percentage, even 0.
                int progress = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    // Long arithmetic keeps total * 100 from overflowing past about 21 MB; only
                    // changed values are posted. For example, with length 200000 and 8192-byte
                    // chunks: 819200 / 200000 posts 4, then 1638400 / 200000 posts 8.
                    if (length > 0 && total * 100L / length != progress) {
                        progress = (int) (total * 100L / length);
                        eventBus.post(new MdEvent.RefreshModuleProgressEvent(module, progress));
                    }
                }
            } finally {
                // Both streams are closed on success and on failure.
                in.close();
                out.close();
            }
            // Existing files with the same names are overwritten, and files not in the archive are
            // left as they are.
            unzip(zip, new File(URL.getModulePath(module.getIdentifier())));
            eventBus.post(new MdEvent.RefreshModuleChangeEvent(module));
        } catch (IOException e) {
            FxLog.e(e.getMessage());
            eventBus.post(new MdEvent.RefreshModuleFailEvent(module));
        } finally {
            // The temporary zip is deleted after success and after failure.
            zip.delete();
        }
    }

    private void unzip(File zip, File dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are paths relative to the module folder.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    // A directory entry only creates folders; it has no data to copy.
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry may come before, or without, its
                // directory entry.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // The zip stream yields only the current entry's bytes, so the copy stops at
                    // the end of this file.
                    FileCopeTool.copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
