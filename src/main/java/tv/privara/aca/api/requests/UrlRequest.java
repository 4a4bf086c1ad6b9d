/*
 * Fetches an arbitrary URL with GET and returns the body as a string decoded with the platform
 * default charset.
 */
package tv.privara.aca.api.requests;

import java.io.IOException;
import java.io.InputStream;

public class UrlRequest extends BaseHttpRequest<String> {

  private String url;
  
  // -- Construction 
  
  public UrlRequest(String url) {
    // Two arguments select the varargs constructor rather than the name one.
    super(null, url);
    this.url = url; 
  }
  
  // -- BaseHttpRequest
  
  @Override
  protected String parseStream(InputStream in, long contentLength)
      throws IOException {
    
    return new String(readBytes(in, contentLength));
    
  }

  @Override
  protected String buildUrl() {
    // The URL is sent exactly as given; fillParams is never called, so its default exception is
    // not reached.
    return url;
  }
  
}
