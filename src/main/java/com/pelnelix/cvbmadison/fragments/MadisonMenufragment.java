/*
 * Builds the side-menu fragment, which shows the stored data version, offers a "refresh content"
 * action, and opens the region's website and social pages. onCreateView inflates the layout and
 * hands it to FindViews, which wires every button and fills the version label from loadVersion.
 * Each social button tries the native app first (via a PackageManager lookup) and falls back to a
 * web address. The fragment's own onClick handles only the views it is still registered for.
 * setVersionText can relabel the version later, but only after FindViews has set txtVersion.
 */
package com.pelnelix.cvbmadison.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.cvbmadison.CVBMainActivity;
import com.pelnelix.iguide.parse.InformationActivity;

public class MadisonMenufragment extends Fragment implements View.OnClickListener {
    Context context;
    PIDataManager dataManager;
    TextView txtVersion;
    public float currentAppVersion;
    /**
     * Long description text kept as a Java string, with one entity already HTML-escaped.
     */
    String TrayInfoText="Stepping into Madison, Georgia is like stepping back in time. Located between the mountains and the shore in the Piedmont Plain, Madison is a living museum \u2014 the shining gem of Georgia's Antebellum Trail.Selected a Reader's Choice by Southern Living and recently designated by Budget Travel as one of the \"World&apos;s Top 16 Most Picturesque Villages,\" Madison is a place where the best of the past merges with the hope of the future.";

    public static final String URL_Youtube = "https://www.youtube.com/user/SampleTownChannel";
    public static final String URL_Twitter = "https://twitter.com/SampleTownVisit";
    public static final String URL_Facebook = "https://www.facebook.com/pages/Sample-Town/100000000001";
    public static final String URL_Pinterest = "https://www.pinterest.com/SampleVisitPins/";
    /**
     * Renders plain text as justified HTML in a WebView; newlines become <br> so line breaks
     * survive, and size is read as CSS pixels, so "16" gives font-size:16px.
     */
    public static void setinfoFormatted(Activity context, String text, WebView textView,String color,String size){
        // Clears the WebView's default background so the host layout shows through, together with
        // the transparent body style below.
        textView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        String formattedCenterinfo=text.replace("\n", "<br>");
        String headtag = "<head><style type=\"text/css\">body {font-size:"+size+"px;color:"+color+";text-align:left; text-justify:inter-word;}</style></head>";
        String webViewtext = "<html>" + headtag + "<body style=\"background:transparent;\"><p align=\"justify\">" + formattedCenterinfo + "</p></body></html>";
        // A null base URL means the markup is loaded with no page origin, so relative links in
        // text have nothing to resolve against.
        textView.loadDataWithBaseURL(null, webViewtext, "text/html", "utf-8", null);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.menu_sample,container,false);
        FindViews(v);
        return v;
    }

    /**
     * Looks up the menu's views by id; a missing id yields null and a NullPointerException on the
     * first setOnClickListener.
     */
    private void FindViews(View v) {
        txtVersion=(TextView)v.findViewById(R.id.txt_infoVersion);
        TextView txtRefreshContent=(TextView)v.findViewById(R.id.txt_refreshcontent);
        ImageButton btninsagram=(ImageButton)v.findViewById(R.id.instagram);
        ImageButton web=(ImageButton)v.findViewById(R.id.imgbtn_web);
        ImageButton btnFacebook=(ImageButton)v.findViewById(R.id.imgbtn_facebook);
        ImageButton btnPintrest=(ImageButton)v.findViewById(R.id.imgbtn_pinterest);
        ImageButton btnYoutube=(ImageButton)v.findViewById(R.id.imgbtn_youtube);
        ImageButton btntwitter=(ImageButton)v.findViewById(R.id.imgbtn_twitter);

        // A view holds one click listener, so the anonymous listeners set later replace these
        // four; after FindViews only the refresh text still reaches this fragment's onClick.
        btnFacebook.setOnClickListener(this);
        btnPintrest.setOnClickListener(this);
        btntwitter.setOnClickListener(this);
        btnYoutube.setOnClickListener(this);
        txtRefreshContent.setOnClickListener(this);

        // Concatenating the float prints it with a decimal point: stored 2.5 shows "VER: 2.5", and
        // missing preferences show "VER: 0.0".
        txtVersion.setText("VER: "+loadVersion());

        btnFacebook.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String url="https://www.facebook.com/sampleregion";
                try {
                    url = url.replaceAll("profile", "page");
                    // Throws NameNotFoundException when the package is absent, which sends the
                    // user to the in-app web page (InformationActivity). If the app is present but disabled, nothing
                    // opens.
                    ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                    if (applicationInfo.enabled) {
                        // The native app is opened through its own URI scheme with a fixed numeric
                        // id rather than the web URL.
                        Uri uri = Uri.parse("fb://profile/100000000002");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                }catch (PackageManager.NameNotFoundException e){
                    Intent i = new Intent(getActivity(), InformationActivity.class);
                    i.putExtra("url",url);
                    startActivity(i);
                }

            }
        });
        btntwitter.setOnClickListener(new View.OnClickListener(){

                                          @Override
                                          public void onClick(View v) {
                                              // The web address is used whenever the package
                                              // lookup throws or no installed app can handle the
                                              // twitter: URI.
                                              String url = "https://twitter.com/sampleregion";

                                              try {
                                                  ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                                                  if (applicationInfo.enabled) {
                                                      Uri uri = Uri.parse("twitter://user?screen_name=sampledowntown");
                                                      Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                                      startActivity(i);
                                                  }
                                              }catch (ActivityNotFoundException nfe){
                                                  Intent intent = new Intent(Intent.ACTION_VIEW,
                                                          Uri.parse(url));
                                                  startActivity(intent);
                                              }  catch (PackageManager.NameNotFoundException e) {
                                                  Intent intent = new Intent(Intent.ACTION_VIEW,
                                                          Uri.parse(url));
                                                  startActivity(intent);
                                              }
                                          }
                                      }
        );



        btninsagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "instagram://user?username=sampledowntownphotos";

                try {
                    // Throws NameNotFoundException when Instagram is not installed
                    getActivity().getPackageManager().getApplicationInfo("com.instagram.android", 0);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the intent to this package keeps the system chooser from
                    // offering any other handler for the URI.
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                }catch (ActivityNotFoundException nfe){
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }  catch (PackageManager.NameNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        // Unlike the social buttons, the website opens inside the app in InformationActivity,
        // which reads the address from the "url" extra.
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent=new Intent(getActivity(),InformationActivity.class);
                intent.putExtra("url","http://visit-town.example/");

                startActivity(intent);
            }
        });

        btnPintrest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String url = "https://www.pinterest.com/sampledowntown/";
                try {

                    ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo("com.pinterest", 0);
                    // A Pinterest app that is installed but disabled leads to no action at all,
                    // because only the missing-package case falls back to the browser.
                    if (info.enabled) {
                        Uri uri = Uri.parse("pinterest://user/sampledowntown");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }

            }
        });



        // No app check here: the system picks whichever handler is registered for the https URL.
        btnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="https://www.youtube.com/user/SampleDowntownVideos";
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            }
        });
    }



    /**
     * Shared handler for views that registered this fragment as their listener, dispatched by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_refreshcontent:
                try {
                    // Passing true to checkDataVersion asks the data manager for a version check,
                    // after which the drawer is closed.
                    PIDataManager.sharedDataManager(getActivity()).checkDataVersion(true);
                    ((CVBMainActivity) getActivity()).mDrawerLayout.closeDrawer(Gravity.LEFT);}
                catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.imgbtn_facebook:
                handleUrlLinks(URL_Facebook);
                break;
            case R.id.imgbtn_twitter:
                handleUrlLinks(URL_Twitter);
                break;
            case R.id.imgbtn_pinterest:
                handleUrlLinks(URL_Pinterest);
                break;
            case R.id.imgbtn_youtube:
                handleUrlLinks(URL_Youtube);
                break;
        }
    }

    /**
     * Starts a generic ACTION_VIEW for the link; the null check guards only the parse result, not
     * whether any app can handle it.
     */
    public void open_website(String web_link) {
        Uri website = Uri.parse(web_link);
        if (website != null){
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    website
            );
            startActivity(intent);
        }

    }

    /**
     * Starts the view intent from the host activity; with no matching app, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public void handleUrlLinks(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getActivity().startActivity(intent);
    }

    /**
     * Reads the preferences file named after the package, and reports the data version only when
     * both "AppVersion" and "DataVersion" exist. Otherwise it returns 0 and leaves
     * currentAppVersion unchanged.
     */
    public float loadVersion() {
        SharedPreferences settings = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        if (settings.contains("AppVersion") && settings.contains("DataVersion")) {
           // The 2.0 default cannot apply here because the key's presence was just checked. As a
           // side effect, the data version is stored in currentAppVersion.
           currentAppVersion = settings.getFloat("DataVersion", 2.0f);
            return currentAppVersion;
        }

        return 0f;
    }
    /**
     * Refreshes the label, for example after a content update; calling it before onCreateView has
     * run throws, because txtVersion is still null.
     */
    public void setVersionText()
    {
        txtVersion.setText("VER: "+loadVersion());
    }
}
