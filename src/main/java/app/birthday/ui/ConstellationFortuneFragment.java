/*
 * Shows one fortune reading for a constellation. newInstance stores a ConstellationFortune as a
 * serializable argument, and onCreate reads it back into the fortune field. onInit then fills star
 * ratings, labels and texts for the overall, love, career and money readings, plus the lucky
 * color, lucky number and two index lines. The class extends a banner ad base class and loads a
 * banner while the view is set up, and it has no presenter.
 */
package app.birthday.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.view.RatingBar;

import com.app.module.protocol.bean.ConstellationFortune;

import app.ad.banner.BannerAdBase;
import app.glide.BasePresenter;

public class ConstellationFortuneFragment extends BannerAdBase {
    public ConstellationFortune fortune;
    public TextView loveText;
    public TextView careerText;
    public TextView moneyText;
    public TextView helpText;
    public TextView loveLabel;
    public TextView moneyLabel;
    public TextView careerLabel;
    public TextView comprehensiveLabel;
    public TextView comprehensiveText;
    public TextView helpIndexText;
    public TextView discussIndexText;
    public TextView luckColorText;
    public TextView luckNumberText;
    public RatingBar loveRating;
    public RatingBar careerRating;
    public RatingBar moneyRating;
    public RatingBar comprehensiveRating;

    /**
     * The fortune must be serializable to travel in the arguments Bundle; onCreate reads it back
     * under the same key.
     */
    public static ConstellationFortuneFragment newInstance(ConstellationFortune fortune) {
        Bundle data = new Bundle();
        data.putSerializable("constellationFortune", fortune);
        ConstellationFortuneFragment fragment = new ConstellationFortuneFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_constellation_fortune);
        super.onInit(savedInstanceState);

        comprehensiveRating = findView(R.id.comprehensiveRating);
        comprehensiveText = findView(R.id.comprehensiveText);
        comprehensiveLabel = findView(R.id.comprehensiveLabel);
        helpIndexText = findView(R.id.helpIndexText);

        loveLabel = findView(R.id.loveLabel);
        loveRating = findView(R.id.loveRating);
        discussIndexText = findView(R.id.discussIndexText);
        loveText = findView(R.id.loveText);

        careerText = findView(R.id.careerText);
        luckColorText = findView(R.id.luckColor);
        careerRating = findView(R.id.careerRating);
        careerLabel = findView(R.id.careerLabel);
        luckNumberText = findView(R.id.luckNumber);

        moneyRating = findView(R.id.moneyRating);
        moneyLabel = findView(R.id.moneyLabel);
        moneyText = findView(R.id.moneyText);

        helpText = findView(R.id.helpText);

        loadBannerAd();

        // Every value below reads the fortune field without a null check, so the fragment must be
        // created through newInstance.
        comprehensiveRating.setStar(fortune.getComprehensiveFortuneLevel());
        comprehensiveLabel.setText(getString(R.string.fortune_comprehensive));
        comprehensiveText.setText(fortune.getComprehensiveFortune());

        loveRating.setStar(fortune.getLoveFortuneLevel());
        loveLabel.setText(getString(R.string.fortune_love));
        loveText.setText(fortune.getLoveFortune());

        careerRating.setStar(fortune.getCareerStudiesLevel());
        careerLabel.setText(getString(R.string.fortune_career));
        careerText.setText(fortune.getCareerStudies());

        moneyRating.setStar(fortune.getMoneyFortuneLevel());
        moneyLabel.setText(getString(R.string.fortune_money));
        moneyText.setText(fortune.getMoneyFortune());

        helpText.setText(fortune.getHelpOrtune());

        // Each index line joins a localized label, a full-width colon and the value; with a help
        // index of 80 it reads as the label, the colon, then 80.
        helpIndexText.setText(getString(R.string.single_index)+"："+fortune.getHelpIndex());
        discussIndexText.setText(getString(R.string.happy_index) + "："+ fortune.getDiscussIndex());
        luckColorText.setText(getString(R.string.lucky_color)+"："+fortune.getLuckColor());
        luckNumberText.setText(getString(R.string.lucky_number)+"："+fortune.getLuckNumber());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle data = getArguments();
        // Read before super.onCreate so the field is set before the base class continues. The cast
        // holds only for arguments built by newInstance.
        fortune = (ConstellationFortune) data.getSerializable("constellationFortune");
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null: the screen takes all its data from the argument.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
