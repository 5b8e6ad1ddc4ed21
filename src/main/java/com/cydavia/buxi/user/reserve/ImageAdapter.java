package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.NoticeDO;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

    //사진을 가져오기 위한 Context 객체
    private Context context;
    private LayoutInflater inflater;

    public interface NoticeClickListner {
        void onNoticeClick(NoticeDO noticeDO);
    }

    private NoticeClickListner noticeClickListner;

    List<NoticeDO> noticeList;

    //Context와 공지 목록, 클릭 리스너를 입력받는 생성자
    public ImageAdapter(Context context, List<NoticeDO> noticeList, NoticeClickListner noticeClickListner){
        this.context = context;
        this.noticeList = noticeList;
        this.noticeClickListner = noticeClickListner;
        inflater = LayoutInflater.from(this.context);
    }

    //뷰페이저에서 사용한 뷰 객체를 삭제하는 소스 코드
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    //ViewPager가 사용할 뷰 객체를 생성하는 소스 코드
    //공지 이미지를 Glide로 ImageView에 불러오고, 클릭 시 리스너에 해당 공지를 전달한다
    //그후 받아온 영역에 View를 추가하고 return을 통해 View를 반환한다
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The view is not attached during inflation because addView below adds it. Attaching here
        // as well would add it twice.
        View view = inflater.inflate(R.layout.notice_paging_imageview, container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.noticePagingImageView);
        
        // The URL is the imageUrl string resource, then "/", then the notice's imagePath.
        String imageUrl = context.getString(R.string.imageUrl) +  "/" + noticeList.get(position).imagePath;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and a null listener ignores clicks.
                if(noticeClickListner != null) {
                    // The notice is read from the list at click time, using the position captured
                    // when the page was created.
                    noticeClickListner.onNoticeClick(noticeList.get(position));
                }
            }
        });
        Glide.with(context).load(imageUrl).into(imageView);

        // PagerAdapter requires instantiateItem to add the page itself. The returned view is the
        // key that isViewFromObject and destroyItem receive.
        container.addView(view);
        return view;
    }

    //ViewPager가 가지고 있는 전체 페이지 개수를 반환
    @Override
    public int getCount() {
        // noticeList must be non-null. After it changes, notifyDataSetChanged must be called.
        return noticeList.size();
    }

    //instantiateItem() 메서드에 의해서 생성된 뷰 객체가 현재 만들어진 객체인지 아닌지 확인하는 메서드
    //이때 생성하고자 하는 클래스가 match 되면 true를 반환 아니면 false 를 반환
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
