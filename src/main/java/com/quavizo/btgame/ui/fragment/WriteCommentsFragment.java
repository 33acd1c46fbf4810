/*
 * Builds a game review from a star rating, trimmed text and picked pictures, then posts it in one
 * upload. Each picture picked from the gallery is copied into the app cache directory and appended
 * to pictures. Its thumbnail is inserted into mLlPics at the matching position, so a tapped
 * thumbnail's child index finds its file, and removing one drops both the file and the view.
 * commit checks login, rating and length, then builds sorted form and file maps. It disables the
 * commit button until the request finishes. Cached copies are deleted when removed or when the
 * fragment is destroyed.
 */
package com.quavizo.btgame.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.ApiClient;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.codec.Base64Codec;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.KeyboardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 写点评：评分、文字（5~500字）和最多3张图片，以 comment_add 上传（文字同 comment_reply 一样 Base64 编码，
 * 图片为 upload_pic1..3 文件字段）。成功后把 RESULT_OK 交回打开它的页面。
 */
public class WriteCommentsFragment extends BaseFragment {

    /**
     * Request code used to recognise the gallery result in onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 3101;
    private static final int MAX_PICTURES = 3;
    private static final int MIN_LENGTH = 5;
    private static final int MAX_LENGTH = 500;

    private String gameid;
    private String gamename;

    private TextView mTvGameName;
    private RatingBar mRbScore;
    private EditText mEtComment;
    private TextView mTvTextCount;
    private LinearLayout mLlPics;
    private ImageView mIvAddPic;
    private Button mBtnCommit;

    /**
     * Cache-directory copies of the chosen pictures, in upload order. The first becomes
     * upload_pic1.
     */
    private final List<File> pictures = new ArrayList<>();

    public static WriteCommentsFragment newInstance(String gameid, String gamename) {
        WriteCommentsFragment fragment = new WriteCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("gamename", gamename);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "写点评";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_write_comments;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without arguments, gameid and gamename stay null, and the title text and the gameid form
        // field are null too.
        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
            gamename = getArguments().getString("gamename");
        }
        initActionBackBarAndTitle("写点评");
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mRbScore = (RatingBar) findViewById(R.id.rb_score);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mTvTextCount = (TextView) findViewById(R.id.tv_text_count);
        mLlPics = (LinearLayout) findViewById(R.id.ll_pics);
        mIvAddPic = (ImageView) findViewById(R.id.iv_add_pic);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        mTvGameName.setText(gamename);
        // The filter caps typed and pasted text at 500 characters, so commit only needs to check
        // the minimum.
        mEtComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live count, for example "12/500" after twelve characters.
                mTvTextCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // afterTextChanged only fires on edits, so the counter is set once here for the empty
        // field.
        mTvTextCount.setText("0/" + MAX_LENGTH);
        mIvAddPic.setOnClickListener(v -> pickPicture());
        mBtnCommit.setOnClickListener(v -> commit());
    }

    private void pickPicture() {
        // The limit is checked before opening the gallery, so a fourth picture can't be started.
        if (pictures.size() >= MAX_PICTURES) {
            ToastHelper.toUserMessage("最多上传" + MAX_PICTURES + "张图片");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Started from the activity: the host activities hand results to their top fragment.
            _mActivity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } catch (Exception e) {
            // startActivityForResult throws when no app can handle ACTION_PICK; that case ends
            // here with a toast.
            ToastHelper.toUserMessage("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handled here, and then the method returns. A cancelled pick or
        // a result without a Uri adds nothing. Other codes go to the superclass.
        if (requestCode == REQUEST_PICK_PICTURE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                addPicture(data.getData());
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addPicture(Uri uri) {
        // The picture is copied rather than kept as a Uri, so the upload reads a plain File. The
        // timestamp gives each copy its own name.
        File file = new File(_mActivity.getCacheDir(), "comment_pic_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = _mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null. Throwing here sends that case to the same catch as
            // read errors.
            if (in == null) {
                throw new IllegalStateException("no stream");
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            ToastHelper.toUserMessage("图片读取失败");
            // A failed copy deletes the partial file and returns before anything is added, so
            // pictures only ever holds complete copies.
            file.delete();
            return;
        }
        pictures.add(file);

        // Thumbnail size in pixels, for example 216 when density is 3.
        int size = (int) (72 * density);
        ImageView imageView = new ImageView(_mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height (a sixteenth of the pixels), since only a
        // small thumbnail is shown. A null bitmap leaves the view empty but still removable.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = (int) (8 * density);
        // Tapping a picture removes it again.
        imageView.setOnClickListener(v -> {
            // The child index equals the file's index in pictures. For example, removing the first
            // of two thumbnails removes pictures[0], and the second thumbnail becomes child 0,
            // matching its new list index. The bounds check ignores a view that is no longer
            // listed.
            int index = mLlPics.indexOfChild(v);
            if (index >= 0 && index < pictures.size()) {
                pictures.remove(index).delete();
                mLlPics.removeView(v);
                mIvAddPic.setVisibility(View.VISIBLE);
            }
        });
        // Inserting at size - 1 places the new thumbnail right after the earlier ones: the first
        // goes to index 0 and the second to index 1.
        mLlPics.addView(imageView, pictures.size() - 1, lp);
        // Hides the add button once three pictures are held; removing one shows it again.
        mIvAddPic.setVisibility(pictures.size() >= MAX_PICTURES ? View.GONE : View.VISIBLE);
    }

    private void commit() {
        if (!checkLogin()) {
            return;
        }
        // The rating is truncated: 3.5 stars sends 3, and half a star becomes 0 and is rejected.
        int score = (int) mRbScore.getRating();
        if (score <= 0) {
            ToastHelper.toUserMessage("请给游戏打个分吧~");
            return;
        }
        String content = mEtComment.getText().toString().trim();
        // Length is measured after trimming, so "  ab  " counts as 2 and is rejected.
        if (content.length() < MIN_LENGTH) {
            ToastHelper.toUserMessage("点评内容至少" + MIN_LENGTH + "个字哦~");
            return;
        }
        // TreeMap keeps the form fields ordered by key.
        Map<String, String> params = new TreeMap<>();
        params.put("api", "comment_add");
        params.put("gameid", gameid);
        params.put("score", String.valueOf(score));
        // getBytes uses the platform default charset, which is UTF-8 on Android, before encoding.
        params.put("content", Base64Codec.encode(content.getBytes()));
        Map<String, File> fileParams = new TreeMap<>();
        for (int i = 0; i < pictures.size(); i++) {
            fileParams.put("upload_pic" + (i + 1), pictures.get(i));
        }
        // Disabled before the request so repeated taps can't post the review twice. onAfter
        // enables it again.
        mBtnCommit.setEnabled(false);
        addSubscribe(ApiClient.getInstance().upload(params, fileParams, new DataCallback() {
            @Override
            public void onBefore() {
                super.onBefore();
                loading("发布中...");
            }

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // Uses the server's message when it has one, otherwise a fixed success text.
                    ToastHelper.toUserMessage(TextUtils.isEmpty(baseBean.getMsg()) ? "点评发布成功" : baseBean.getMsg());
                    KeyboardUtils.hideSoftInput(_mActivity, mEtComment);
                    setFragmentResult(RESULT_OK, null);
                    // With no previous fragment, this is the first screen in its activity, so the
                    // result is also set on the activity for whoever started it.
                    if (getPreFragment() == null) {
                        _mActivity.setResult(Activity.RESULT_OK);
                    }
                    pop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onNoLogin() {
                super.onNoLogin();
                checkLogin();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingComplete();
                // Re-enables the button whether the post succeeded or not, so a failed post can be
                // retried.
                mBtnCommit.setEnabled(true);
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes every cached copy still listed, including after a successful post and pop, so
        // picked pictures don't stay in the cache directory.
        for (File file : pictures) {
            file.delete();
        }
        pictures.clear();
    }
}
