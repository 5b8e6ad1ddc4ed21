/*
 * Translates chat text in the background with the Google Cloud Translation client and stores the
 * result on a message, in the field for the device's default-locale language. requestTranslate
 * builds a task whose callback picks that field, puts the entity back into the list at the same
 * index, writes it to the chat database and refreshes that adapter row. doInBackground returns
 * null on any exception, and onPostExecute then skips the callback, so a failed translation leaves
 * the message untouched.
 */
package com.cydavia.buxi.user.chat;

import android.os.AsyncTask;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.twilio.MessageAdapter;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;

import java.util.List;

/**
 * Takes no parameters and reports no progress; the result is the Translation, or null on failure.
 */
public class TranslateTask extends AsyncTask<Void, Void, Translation> {
    private String text;
    private String language;
    private ResultCallbackListener listener;
    public TranslateTask(String text, String language, ResultCallbackListener listener){
        this.text = text;
        this.language = language;
        this.listener = listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Translation doInBackground(Void... params) {

        try {
            // A new client is built on every run, with its host read from a string resource.
            final Translate translate = TranslateOptions.newBuilder()
                    .setApiKey("YOUR_GOOGLE_TRANSLATE_API_KEY")
                    // The service's address is a setting, as the other services' (config.xml).
                    .setHost(App.getContext().getString(R.string.translate_api_url))
                    .build()
                    .getService();
            // Requests the "nmt" model and the target language passed to the constructor.
            return translate.translate(
                    text,
                    Translate.TranslateOption.model("nmt"),
                    Translate.TranslateOption.targetLanguage(language));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Translation result) {
        super.onPostExecute(result);
        // A null result means the request failed, and the listener is not called, so callers get
        // no error signal.
        if (result == null) {
            return;
        }
        listener.onResult(result.getTranslatedText());
    }

    public interface ResultCallbackListener{
        void onResult(String result);
    }

    public static void requestTranslate(String text, int position, MessageEntity messageEntity, MessageAdapter messageAdapter, List<MessageEntity> messageEntities) {
        // The target language is read from the default locale here and read again in the callback,
        // so, for example, with locale "ko" the text goes to Korean and is stored through setKo.
        new TranslateTask(text, TimeUtil.getDefaultLocale().getLanguage(), translatedText -> {
            switch (TimeUtil.getDefaultLocale().getLanguage()) {
                case "ko":
                    messageEntity.setKo(translatedText);
                    break;
                case "en":
                    messageEntity.setEn(translatedText);
                    break;
                case "ja":
                    messageEntity.setJa(translatedText);
                    break;
                case "zh-rtw":
                    messageEntity.setZhRtw(translatedText);
                    break;
                case "zh-rcn":
                    messageEntity.setZhRcn(translatedText);
                    break;
                case "zh":
                    // For plain "zh", ChatUtils decides the script from the full locale:
                    // traditional goes to the ZhRtw field, anything else to ZhRcn.
                    if (ChatUtils.isTraditionalChinese(TimeUtil.getDefaultLocale())) {
                        messageEntity.setZhRtw(translatedText);
                    } else {
                        messageEntity.setZhRcn(translatedText);
                    }
                    break;
                // Any other language, such as "fr", is still the translation target but is stored
                // in the English field.
                default:
                    messageEntity.setEn(translatedText);
                    break;
            }

            // Removing and re-adding keeps the list size and the index, but position must still be
            // valid when the callback runs, or remove throws.
            messageEntities.remove(position);
            messageEntities.add(position, messageEntity);
            // The database write runs in the callback on the main thread, before the row is
            // redrawn.
            AppRegistry.INSTANCE.getChatDatabase().messageDao().updateMessage(messageEntity);
            messageAdapter.refresh(position);
        }).execute();
    }
}
