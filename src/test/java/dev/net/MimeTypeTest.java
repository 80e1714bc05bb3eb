/*
 * Checks MIME type lookup by type string, by extension and by URL path, with null for unknown
 * types.
 */
package dev.net;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;

import org.junit.jupiter.api.Test;

class MimeTypeTest {

    @Test
    void findsRegisteredTypes() throws Exception {
        assertSame(MimeType.HTML, MimeType.getRegisteredMimeType("text/html"));
        assertEquals("image/png", MimeType.getRegisteredMimeTypeExt("png").getMimeType());
        assertEquals("application/pdf", MimeType.getRegisteredMimeTypeExt(new URL("http://localhost/doc/a.pdf")).getMimeType());
        // Expects only the text after the last dot to count, matched regardless of case.
        assertEquals("application/pdf", MimeType.getRegisteredMimeTypeExt(new URL("http://localhost/doc/report.v2.PDF")).getMimeType());
        assertNull(MimeType.getRegisteredMimeType("no/such"));
    }
}
