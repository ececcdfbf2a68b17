/*
 * Hands out the app's service objects, each built from an Android Context and an ApplicationInfo.
 * Most getters create their service on the first call, store it in a field and return that same
 * object afterwards. Later arguments are then ignored, and the instance keeps the context and
 * appInfo it was first given. The transfer, wire, bill pay, payee and forced update getters
 * instead build a new object on every call; the four payment ones first read the "gwo" environment
 * value through ApplicationProperties and combine it with endpoint path keys, a request generator
 * and a response parser. Login is the one getter that chains to another, reusing the cached
 * ProfileService.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.android.mobilecorelib.util.properties.ApplicationProperties;
import com.braletec.sig.android.service.agreements.AgreementsService;
import com.braletec.sig.android.service.alerts.AlertsService;
import com.braletec.sig.android.service.billpay.BillPayPayeeService;
import com.braletec.sig.android.service.billpay.BillPayService;
import com.braletec.sig.android.service.content.ContentService;
import com.braletec.sig.android.service.disclosures.DisclosuresService;
import com.braletec.sig.android.service.movemoney.BillPayRequestGenerator;
import com.braletec.sig.android.service.movemoney.BillPayResponseParser;
import com.braletec.sig.android.service.movemoney.PayRequestGenerator;
import com.braletec.sig.android.service.movemoney.PayResponseParser;
import com.braletec.sig.android.service.movemoney.PaymentServiceURL;
import com.braletec.sig.android.service.movemoney.ServiceURL;
import com.braletec.sig.android.service.movemoney.TransfersRequestGenerator;
import com.braletec.sig.android.service.movemoney.TransfersResponseParser;
import com.braletec.sig.android.service.movemoney.WiresRequestGenerator;
import com.braletec.sig.android.service.quickdeposit.QuickDepositService;
import com.braletec.sig.android.service.quickpay.QuickPayManageRecipientService;
import com.braletec.sig.android.service.quickpay.QuickPayTransactionService;
import com.braletec.sig.android.service.transfer.TransferAccountOptionsService;
import com.braletec.sig.android.service.transfer.TransferActivityService;
import com.braletec.sig.android.service.transfer.TransferService;
import com.braletec.sig.android.service.wire.WireService;
import com.braletec.sig.android.service.wire.WiresResponseParser;

/**
 * The cache lives in instance fields, not static ones, so services are shared only among callers
 * that use the same registry object; a second registry builds its own separate set.
 */
public class JPServiceRegistry {
	/**
	 * Each field stays null until its getter first runs, then holds that one instance for the
	 * registry's lifetime; no code in this class clears or replaces a stored service.
	 */
	private AccountActivityService accountService;
	private AccountDetailService accountDetailService;
	private ProfileService profileService;
	private LoginService loginService;
	private AccountRewardsDetailService accountRewardsDetailService;
	private QuickDepositService quickDepositService;
	private TransferActivityService transferActivityService;
	private TransferAccountOptionsService transferAccountOptionsService;
	private OneTimePasswordService oneTimePasswordService;
	private LogOutService logOutService;
	private SessionKeepAliveService sessionKeepAliveService;
	private BranchLocatorService branchLocatorService;
    private LegalAgreementService legalAgreementService;
    private DisclosuresService disclosuresService;
    private QuickPayTransactionService quickPayTransactionService;
    private QuickPayManageRecipientService manageRecipientService;
    private PositionsService positionsService;
    private CreditFacilityAccountDetailService creditFacilityAccountDetailService;
    private InvestmentTransactionsService investmentTransactionsService;
    private QuoteNewsService quoteNewsService;
    private QuoteService quoteService;
    private EyeOnTheMarketService eyeOnTheMarketService;
    private ImageDownloadService imageDownloadService;
    private TeamInfoService teamInfoService;
    private WatchListService watchListService;
    private ContentService contentService;
    private GeocoderService geocoderService;
    private CurrentLocationFinder currentLocationFinder;
    private SmartService smartService;
    private ListContentService listContentService;
    private SplashService splashService;
    private AlertsService alertsService;
    private AvailableDatesService availableDatesService;
    private AgreementsService agreementsService;
    private AccountStatementService accountStatementService;
    private AccountPreviewService accountPreviewService;
  
    
    /**
     * The finder is created with the context of the first call; every later call returns that same
     * finder, whatever context it passes.
     */
    public CurrentLocationFinder getCurrentLocationFinder(Context context, ApplicationInfo appInfo) {
        if (currentLocationFinder == null) {
            currentLocationFinder =  new CurrentLocationFinder(context);
        }
        return currentLocationFinder;
    }
	
	public LoginService getLoginService(Context context,
			ApplicationInfo appInfo) {
		if (loginService == null) {
			// Going through getProfileService instead of constructing one here means LoginService
			// and every direct caller of getProfileService hold the same ProfileService; if it is
			// already cached, the context and appInfo given here do not reach it.
			ProfileService profileService = getProfileService(context,
					appInfo);
			// The profile service has to exist first because it is a constructor argument; this
			// chaining only happens on the first call, since later calls return the stored
			// LoginService.
			loginService = new LoginService(context, appInfo, profileService);
		}
		return loginService;
	}
	
	public LogOutService getLogOutService(Context context,ApplicationInfo appInfo) {
		if(logOutService == null) {
			logOutService = new LogOutService(context, appInfo);
		}
		return logOutService;
	}
	
	
	/**
	 * One OneTimePasswordService serves every caller of this registry, so any state it keeps
	 * between requests is shared across screens.
	 */
	public OneTimePasswordService getOneTimePasswordService(Context context, ApplicationInfo appInfo) {
		if (oneTimePasswordService == null) {
			oneTimePasswordService = new OneTimePasswordService(context, appInfo);
		}
		return oneTimePasswordService;
	}

	/**
	 * The returned AccountActivityService is stored in the field named accountService; code that
	 * changes this getter must use that field.
	 */
	public AccountActivityService getAccountActivityService(Context context,
			ApplicationInfo appInfo) {
		if (accountService == null) {
			accountService = new AccountActivityService(context, appInfo);
		}
		return accountService;
	}
	
	public AccountDetailService getAccountdetailService(Context context,
			ApplicationInfo appInfo) {
		if (accountDetailService == null) {
			accountDetailService = new AccountDetailService(context, appInfo);
		}
		return accountDetailService;
	}
	
	/**
	 * This getter is reached both directly and through getLoginService, and whichever runs first
	 * fixes the context and appInfo stored in the ProfileService.
	 */
	public ProfileService getProfileService(Context context,
			ApplicationInfo appInfo) {
		if (profileService == null) {
			profileService = new ProfileService(context, appInfo);
		}
		return profileService;
	}
	
	public AccountRewardsDetailService getAccountRewardsDetailService(Context context,
			ApplicationInfo appInfo) {
		if (accountRewardsDetailService == null) {
			accountRewardsDetailService = new AccountRewardsDetailService(context, appInfo);
		}
		return accountRewardsDetailService;
	}
	
	/**
	 * Unlike its neighbours, this service is built on every call and never stored, so each caller
	 * gets an independent ForcedUpdateService and the registry keeps nothing between checks.
	 */
	public ForcedUpdateService getForcedUpdateService(Context context,
	                                                  ApplicationInfo appInfo){
	    ForcedUpdateService service = new ForcedUpdateService(context, appInfo);
	    return service;
	}

	/**
	 * The first caller's context and appInfo stay inside the one QuickDepositService that every
	 * later call receives.
	 */
	public QuickDepositService getQuickDepositService(
			Context context, ApplicationInfo appInfo) {
		if (quickDepositService == null) {
			quickDepositService = new QuickDepositService(context, appInfo);
		}
		return quickDepositService;
	}

	/**
	 * Builds a new TransferService on each call rather than caching it. The base URL comes from
	 * the "gwo" environment value for this appInfo, and the four path keys are positional
	 * arguments, so their order decides which key ServiceURL holds in each slot.
	 */
	public TransferService getTransferService(Context context,
			ApplicationInfo appInfo) {
		ApplicationProperties applicationProperties = ApplicationProperties
				.getInstance(context);
		// This environment lookup runs again on every call, because nothing here stores the
		// resulting URL or service.
		String gwo_url = applicationProperties.getEnvironmentConfigValue(
				appInfo, "gwo");
		ServiceURL serviceURL = new ServiceURL(context, gwo_url,
				"path_cancel_transfer", "path_edit_transfer",
				"path_add_transfer", "path_list_transfer");

		// Each TransferService gets its own new TransfersRequestGenerator and
		// TransfersResponseParser, so no generator or parser is shared between calls.
		TransferService transferService = new TransferService(context, appInfo,
				serviceURL, new TransfersRequestGenerator(context, appInfo),
				new TransfersResponseParser());
		return transferService;
	}
	
	/**
	 * TransferActivityService is cached, although getTransferService builds a new TransferService
	 * each time; the two getters keep separate objects.
	 */
	public TransferActivityService getTransferActivityService(Context context,
			ApplicationInfo appInfo) {
		if(transferActivityService == null) {
			transferActivityService = new TransferActivityService(context,
					appInfo);
		}
		return transferActivityService;
	}
	
	public TransferAccountOptionsService getTransferAccountOptionsService(Context context, ApplicationInfo appInfo) {
		if(transferAccountOptionsService == null) {
			transferAccountOptionsService = new TransferAccountOptionsService(context,
					appInfo);
		}
		return transferAccountOptionsService;
	}

	/**
	 * Built the same way as getTransferService, but with the wire path keys, WiresRequestGenerator
	 * and WiresResponseParser; each call returns a fresh WireService with fresh helpers.
	 */
	public WireService getNewWireService(Context context, ApplicationInfo appInfo) {
		ApplicationProperties applicationProperties = ApplicationProperties
				.getInstance(context);
		String gwo_url = applicationProperties.getEnvironmentConfigValue(
				appInfo, "gwo");
		ServiceURL serviceURL = new ServiceURL(context, gwo_url,
				"path_cancel_wire", "path_edit_wire", "path_add_wire", "path_list_wire");
		WireService wiresService = new WireService(context, appInfo, serviceURL,
				new WiresRequestGenerator(context, appInfo), new WiresResponseParser());
		return wiresService;
	}

	/**
	 * Stored once, so every keep-alive request made through this registry goes through the same
	 * service object.
	 */
	public SessionKeepAliveService getSessionKeepAliveService(Context context, ApplicationInfo appInfo) {
		if(sessionKeepAliveService == null) {
			sessionKeepAliveService = new SessionKeepAliveService(context, appInfo);
		}
		return sessionKeepAliveService;
	}

	public BillPayService getBillPayService(Context context, ApplicationInfo appInfo) {
		ApplicationProperties applicationProperties = ApplicationProperties
				.getInstance(context);
		String gwo_url = applicationProperties.getEnvironmentConfigValue(
				appInfo, "gwo");
		// The second positional key here is "path_modify_bill_pay", where the transfer and wire
		// getters pass an edit key in that slot.
		ServiceURL serviceURL = new ServiceURL(context, gwo_url,
				"path_cancel_bill_pay", "path_modify_bill_pay",
				"path_add_bill_pay", "path_list_bill_pay");		
		BillPayService billPayService = new BillPayService(context, appInfo,
				serviceURL, new BillPayRequestGenerator(context, appInfo),
				new BillPayResponseParser());
		return billPayService;
	}

	/**
	 * Uses PaymentServiceURL, which takes six path keys instead of the four ServiceURL takes, and
	 * the pay request generator and parser instead of the bill pay ones; a new service is built on
	 * every call.
	 */
	public BillPayPayeeService  getBillPayPayeeService(Context context, ApplicationInfo appInfo) {
		ApplicationProperties applicationProperties = ApplicationProperties
				.getInstance(context);
		String gwo_url = applicationProperties.getEnvironmentConfigValue(
				appInfo, "gwo");
		PaymentServiceURL serviceURL = new PaymentServiceURL(context, gwo_url,
				"path_cancel_pay", "path_modify_pay", "path_add_pay", "path_pay_activity", "path_list_bill_pay_details", "path_list_payees");
		BillPayPayeeService billPayPayeeService = new BillPayPayeeService(context, appInfo,
				serviceURL, new PayRequestGenerator(context, appInfo),
				new PayResponseParser());
		return billPayPayeeService;
	}

	/**
	 * The if has no braces, so only the next statement is guarded; a second statement added
	 * beneath it without braces would run on every call.
	 */
	public BranchLocatorService getBranchLocatorService(Context context, ApplicationInfo info) {
		if(branchLocatorService == null)
			branchLocatorService = new BranchLocatorService(context, info);
		return branchLocatorService;
	}
	
	/**
	 * Same brace-less form as the branch locator getter: only the single assignment depends on the
	 * null check.
	 */
	public LegalAgreementService getLegalAgreementService(Context context, ApplicationInfo info) {
		if(legalAgreementService == null)
			legalAgreementService = new LegalAgreementService(context, info);
		return legalAgreementService;
	}
	
	public DisclosuresService getDisclosuresService(Context context, ApplicationInfo info) {
		if (disclosuresService == null) {
			disclosuresService = new DisclosuresService(context, info);
		}
		return disclosuresService;
	}

	public QuickPayTransactionService getQuickPayTransactionService(Context context, ApplicationInfo info) {
        if (quickPayTransactionService == null ) {
            quickPayTransactionService = new QuickPayTransactionService(context,info);
        }
        return quickPayTransactionService;
    }
	
	public QuickPayManageRecipientService getQuickPayManageRecipientService(Context context, ApplicationInfo info) {
        if (manageRecipientService == null ) {
        	manageRecipientService = new QuickPayManageRecipientService(context,info);
		}
		return manageRecipientService;
	}
	
	/**
	 * PositionsService, the credit facility service and the investment transactions service below
	 * all use the same lazy pattern, each keeping the context of its first caller.
	 */
	public PositionsService getPositionsService(Context context, ApplicationInfo info) {
        if (positionsService == null ) {
        	positionsService = new PositionsService(context,info);
		}
		return positionsService;
	}
	
	public CreditFacilityAccountDetailService getCreditFacilityAccountDetailService(Context context, ApplicationInfo info) {
        if (creditFacilityAccountDetailService == null ) {
        	creditFacilityAccountDetailService = new CreditFacilityAccountDetailService(context,info);
		}
		return creditFacilityAccountDetailService;
	}
	
	public InvestmentTransactionsService getInvestmentTransactionsService(Context context, ApplicationInfo info) {
        if (investmentTransactionsService == null ) {
        	investmentTransactionsService = new InvestmentTransactionsService(context,info);
		}
		return investmentTransactionsService;
	}

    /**
     * This getter is the only way to reach the cached QuoteNewsService; its name does not follow
     * the returned type the way the other getters' names do.
     */
    public QuoteNewsService getHeadlinesService(Context context, ApplicationInfo info) {
        if (quoteNewsService == null) {
            quoteNewsService = new QuoteNewsService(context, info);
        }
        return quoteNewsService;
    }

    public QuoteService getQuoteService(Context context, ApplicationInfo info) {
        if (quoteService == null) {
            quoteService = new QuoteService(context, info);
        }
        return quoteService;
    }

    public EyeOnTheMarketService getEyeOnTheMarketService(Context context, ApplicationInfo info) {
        if (eyeOnTheMarketService == null) {
            eyeOnTheMarketService = new EyeOnTheMarketService(context, info);
        }
        return eyeOnTheMarketService;
    }

    public ImageDownloadService getImageDownloadService(Context context, ApplicationInfo info) {
        if (imageDownloadService == null) {
            imageDownloadService = new ImageDownloadService(context, info);
        }
        return imageDownloadService;
    }

    public TeamInfoService getTeamInfoService(Context context, ApplicationInfo info) {
        if (teamInfoService == null) {
            teamInfoService = new TeamInfoService(context, info);
        }
        return teamInfoService;
    }
	
    public WatchListService getWatchListService(Context context, ApplicationInfo info){
		if (watchListService == null) {
			watchListService = new WatchListService(context,info);
		}
		return watchListService;
    }

    /**
     * Shared instance: every caller asking this registry for content gets the same ContentService,
     * so anything it holds persists between uses.
     */
    public ContentService getContentService(Context context, ApplicationInfo info) {
		if (contentService == null) {
			contentService = new ContentService(context, info);
		}
		return contentService;
    }

    /**
     * The first call decides the appInfo the geocoder keeps; later calls with other arguments
     * still receive that object.
     */
    public GeocoderService getGeocoderService(Context context, ApplicationInfo info) {
		if(geocoderService == null) {
			geocoderService = new GeocoderService(context,info);
		}
		return geocoderService;
    }
    
    public SmartService getSmartService(Context context, ApplicationInfo info) {
        if (smartService == null) {
            smartService = new SmartService(context, info);
        }
        return smartService;
    }
    
    public ListContentService getListContentService(Context context, ApplicationInfo info) {
        if (listContentService == null) {
            listContentService = new ListContentService(context, info);
        }
        return listContentService;
    }
    
    /**
     * Like the other cached getters, this returns the same SplashService from the second call
     * onwards without looking at its arguments.
     */
    public SplashService getSplashService(Context context, ApplicationInfo info) {
        if(splashService == null) {
            splashService = new SplashService(context, info);
        }
        return splashService;
    }
    
    public AlertsService getAlertsService(Context context, ApplicationInfo info) {
        if(alertsService == null) {
        	 alertsService = new AlertsService(context, info);
        }
        return alertsService;
   }
    
    public AvailableDatesService getAvailableDatesService(Context context, ApplicationInfo info) {
    	if(availableDatesService == null) {
    		availableDatesService = new AvailableDatesService(context, info);
    	}
    	return availableDatesService;
    }
    
    public AgreementsService getAgreementsService(Context context, ApplicationInfo info) {
    	if(agreementsService == null) {
    		agreementsService = new AgreementsService(context, info);
    	}
    	return agreementsService;
    }

    /**
     * The statement service is stored on first use and handed back unchanged for the rest of the
     * registry's life.
     */
    public AccountStatementService getAccountStatementService(Context context, ApplicationInfo info) {
        if (accountStatementService == null) {
        	accountStatementService = new AccountStatementService(context, info);
        }
        return accountStatementService;
    }

	public AccountPreviewService getAccountPreviewService(Context context, ApplicationInfo info) {
		if (accountPreviewService == null) {
			accountPreviewService = new AccountPreviewService(context,info);
		}
		return  accountPreviewService;
	}
}
