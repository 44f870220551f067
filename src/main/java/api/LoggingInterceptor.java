/*
 * Rewrites each request and successful response around a codec: the request body is read as UTF-8
 * text, run through the codec in mode 1 and sent as plain text, and the response text is run
 * through mode 2 before callers see it. URL, elapsed time and headers of the request, then status
 * and headers of the response, are printed to standard output in between.
 */
package api;

import app.dispatch.DispatchHandler;

import crypto.CipherCodec;

import android.text.TextUtils;

import okio.Buffer;

import java.io.IOException;
import java.io.PrintStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoggingInterceptor implements Interceptor {
   /**
    * Read and cast to CipherCodec on every call; both reads sit inside try blocks, so a null or
    * non-CipherCodec codec is handled like any other codec failure.
    */
   public final DispatchHandler cipher;

   public LoggingInterceptor(DispatchHandler cipher) {
      this.cipher = cipher;
   }

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      RequestBody body = request.body();
      // Stays empty on a null body or any failure, so the forwarded request then carries an empty
      // text body.
      String encryptedBody = "";
      String plainBody;
      // The labeled blocks send both failure paths, reading the body and running the codec, to the
      // single printStackTrace, while a successful codec run breaks out past it.
      encrypted: {
         if (body != null) {
            Throwable error;
            failed: {
               try {
                  Buffer buffer = new Buffer();
                  body.writeTo(buffer);
                  plainBody = buffer.readUtf8();
                  buffer.clear();
               } catch (Exception e) {
                  error = e;
                  plainBody = "";
                  break failed;
               }

               try {
                  encryptedBody = ((CipherCodec) this.cipher.codec).process(1, plainBody);
                  break encrypted;
               } catch (Exception e) {
                  error = e;
               }
            }

            error.printStackTrace();
         } else {
            plainBody = "";
         }
      }

      // The original body and its media type are replaced in every case, including when the
      // request had no body.
      body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), encryptedBody);
      // addHeader appends rather than replaces, so a Content-Type header already on the request
      // stays alongside this one.
      Request encryptedRequest = request.newBuilder().addHeader("Content-Type", "text/plain").method(request.method(), body).build();
      long startTime = System.nanoTime();
      Response response = chain.proceed(encryptedRequest);
      // Measures only the proceed call, converted to milliseconds below; for example 2,500,000 ns
      // becomes 2.5.
      double elapsedMs = (double)(System.nanoTime() - startTime);
      elapsedMs /= 1000000.0;
      System.out.print(" \r\n------------------------------------------- \r\n");
      System.out.print("Request Start ");
      PrintStream out;
      StringBuilder message;
      // Only GET and POST get a detail line; other methods print just the start and end markers.
      if (encryptedRequest.method().equals("GET")) {
         out = System.out;
         message = new StringBuilder();
         message.append("GET ");
         message.append(" \r\n");
         message.append(" Url: ");
         message.append(" \r\n");
         message.append(encryptedRequest.url());
         message.append(" \r\n");
         message.append(" in %.1fms ");
         message.append(" \r\n");
         message.append(elapsedMs);
         message.append(" \r\n");
         message.append(" Headers: ");
         message.append(" \r\n");
         message.append(encryptedRequest.headers());
         message.append(" \r\n");
         out.print(message.toString());
      } else if (encryptedRequest.method().equals("POST")) {
         out = System.out;
         message = new StringBuilder();
         message.append("POST ");
         message.append(" \r\n");
         message.append(" Url: ");
         message.append(" \r\n");
         message.append(encryptedRequest.url());
         message.append(" \r\n");
         message.append(" in %.1fms ");
         message.append(" \r\n");
         message.append(elapsedMs);
         message.append(" \r\n");
         message.append(" Headers: ");
         message.append(" \r\n");
         message.append(encryptedRequest.headers());
         message.append(" \r\n");
         out.print(message.toString());
      }

      System.out.print("Request End ");
      System.out.print(" \r\n------------------------------------------- \r\n");
      // Unsuccessful responses and ones without a body are returned untouched, with no response
      // log.
      if (response.isSuccessful()) {
         ResponseBody responseBody = response.body();
         if (responseBody != null) {
            String responseText;
            try {
               // string() reads the whole body and closes it, which is why the response is rebuilt
               // below; on a read error the response is returned as it is.
               responseText = responseBody.string();
            } catch (IOException e) {
               e.printStackTrace();
               return response;
            }

            String decryptedBody;
            try {
               decryptedBody = ((CipherCodec) this.cipher.codec).process(2, responseText);
            } catch (Exception e) {
               e.printStackTrace();
               // A null result leaves the body unset on the builder below, while the response is
               // still logged and rebuilt.
               decryptedBody = null;
            }

            System.out.print(" \r\n------------------------------------------- \r\n");
            System.out.print("Response Start ");
            if (encryptedRequest.method().equals("GET")) {
               out = System.out;
               message = new StringBuilder();
               message.append("GET ");
               message.append(response.code());
               message.append(" \r\n");
               message.append(" Headers: ");
               message.append(" \r\n");
               message.append(response.headers());
               message.append(" \r\n");
               out.print(message.toString());
            } else if (encryptedRequest.method().equals("POST")) {
               out = System.out;
               message = new StringBuilder();
               message.append("POST ");
               message.append(response.code());
               message.append(" \r\n");
               message.append(" Headers: ");
               message.append(" \r\n");
               message.append(response.headers());
               message.append(" \r\n");
               out.print(message.toString());
            }

            System.out.print("Response End ");
            System.out.print(" \r\n------------------------------------------- \r\n");
            Response.Builder builder = response.newBuilder();
            String contentType = response.header("Content-Type");
            // A missing or empty Content-Type header falls back to a JSON media type for the
            // rebuilt body.
            if (TextUtils.isEmpty(contentType)) {
               contentType = "application/json";
            }

            if (contentType != null && decryptedBody != null) {
               builder.body(ResponseBody.create(MediaType.parse(contentType), decryptedBody));
            }

            return builder.build();
         }
      }

      return response;
   }
}
