/*
 * Shows one constellation's fortune. newInstance stores a ConstellationFortune in the arguments,
 * and onCreate reads it back into fortune before super.onCreate. initView finds every view, starts
 * loadAd, and then binds the four fortune levels to star ratings and the texts, indexes, lucky
 * color and lucky number to labels. No presenter is used.
 */
package cn.cyvelor.birthday.fragment;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementFragment;
import cn.cyvelor.birthday.view.RatingBar;

import com.app.module.protocol.bean.ConstellationFortune;

import app.glide.BasePresenter;

public class ConstellationFortuneItemFragment extends AdvertisementFragment {

    public RatingBar comprehensiveRating;
    public TextView comprehensiveView;
    public TextView comprehensiveTitle;
    public TextView helpIndexView;
    public TextView loveTitle;
    public RatingBar loveRating;
    public TextView discussIndexView;
    public TextView loveFortuneView;
    public TextView careerStudiesView;
    public TextView luckColorView;
    public RatingBar careerRating;
    public TextView careerTitle;
    public TextView luckNumberView;
    public RatingBar moneyRating;
    public TextView moneyTitle;
    public TextView moneyFortuneView;
    public TextView helpFortuneView;
    /**
     * Set in onCreate; initView reads it without a null check, so the fragment must be created
     * through newInstance.
     */
    public ConstellationFortune fortune;

    @Override
    public BasePresenter createPresenter() {
        // No presenter: all the content comes from the fortune passed in the arguments.
        return null;
    }

    public static ConstellationFortuneItemFragment newInstance(ConstellationFortune fortune) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putSerializable("constellationFortune" , fortune);
        ConstellationFortuneItemFragment fragment = new ConstellationFortuneItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_constellation_fortune_item);
        super.initView(savedInstanceState);
        comprehensiveRating = (RatingBar) findView(R.id.comprehensive_rating);
        comprehensiveView = (TextView) findView(R.id.comprehensive);
        comprehensiveTitle = (TextView) findView(R.id.comprehensive_title);
        helpIndexView = (TextView) findView(R.id.help_index);
        loveTitle = (TextView) findView(R.id.love_title);
        loveRating = (RatingBar) findView(R.id.love_rating);
        discussIndexView = (TextView) findView(R.id.discuss_index);
        loveFortuneView = (TextView) findView(R.id.love_fortune);
        careerStudiesView = (TextView) findView(R.id.career_studies);
        luckColorView = (TextView) findView(R.id.luck_color);
        careerRating = (RatingBar) findView(R.id.career_rating);
        careerTitle = (TextView) findView(R.id.career_title);
        luckNumberView = (TextView) findView(R.id.luck_number);
        moneyRating = (RatingBar) findView(R.id.money_rating);
        moneyTitle = (TextView) findView(R.id.money_title);
        moneyFortuneView = (TextView) findView(R.id.money_fortune);
        helpFortuneView = (TextView) findView(R.id.help_fortune);
        // Ad loading starts before the fortune fields are bound.
        loadAd();
       // Each level goes to its star rating, with a fixed title and the matching text next to it.
       comprehensiveRating.setStar(fortune.getComprehensiveFortuneLevel());
        comprehensiveTitle.setText(getString(R.string.comprehensive));
        comprehensiveView.setText(fortune.getComprehensiveFortune());
        loveRating.setStar(fortune.getLoveFortuneLevel());
        loveTitle.setText(getString(R.string.love_title));
        loveFortuneView.setText(fortune.getLoveFortune());
        careerRating.setStar(fortune.getCareerStudiesLevel());
        careerTitle.setText(getString(R.string.career));
        careerStudiesView.setText(fortune.getCareerStudies());
        moneyRating.setStar(fortune.getMoneyFortuneLevel());
        moneyTitle.setText(getString(R.string.money_fortune));
        moneyFortuneView.setText(fortune.getMoneyFortune());
        helpFortuneView.setText(fortune.getHelpOrtune());
        // The four summary labels are built as the resource title, a full-width colon and the
        // value, for example a lucky-number title followed by "：7".
        helpIndexView.setText(getString(R.string.help_title) + "："  + fortune.getHelpIndex());
        discussIndexView.setText(getString(R.string.discuss_index) + "："  + fortune.getDiscussIndex() );
        luckColorView.setText(getString(R.string.lucky_color) + "："  + fortune.getLuckColor() );
        luckNumberView.setText(getString(R.string.lucky_mumber) + "："  + fortune.getLuckNumber() );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so fortune is set before initView binds it.
        fortune = (ConstellationFortune) getArguments().getSerializable("constellationFortune");
        super.onCreate(savedInstanceState);

    }
}
